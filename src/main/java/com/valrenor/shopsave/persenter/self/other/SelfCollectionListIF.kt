/*
 * Defines the contract for the paged self-product collection list: the data side requests a page
 * by number and size, the view receives it.
 */
package com.valrenor.shopsave.persenter.self.other

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.utils.net.BasePageData

interface SelfCollectionListIF {
    interface View : BaseView {
        fun psAPIselfCollectionList(data: BasePageData<SelfProductBean>)
    }

    interface Data {
        fun APIselfCollectionList(pageNum: Int, pageSize: Int)
    }
}
