/*
 * Declares a paged, sorted keyword search call and its view callback. needClear is passed in with
 * the query and handed back with the page.
 */
package com.valrenor.shopsave.persenter.self.pro

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.utils.net.BasePageData

interface SelfSearchIF {

    interface Data {

        fun APIselfSearch(pageNum: Int, pageSize: Int,searchType: Int,sortField: Int,sortType: Int,keyword: String,needClear: Boolean)
    }

    interface View : BaseView {

        fun psAPIselfSearch(data: BasePageData<SelfProductBean>?,needClear: Boolean)
    }

}
