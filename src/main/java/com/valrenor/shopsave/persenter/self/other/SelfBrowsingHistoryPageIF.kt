/*
 * Defines the contract for paged self-product browsing history: the data side asks for a page by
 * number and size, the view receives it.
 */
package com.valrenor.shopsave.persenter.self.other

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.utils.net.BasePageData

interface SelfBrowsingHistoryPageIF {
    interface View : BaseView {
        fun psAPIselfBrowsingHistoryPage(data: BasePageData<SelfProductBean>)
    }

    interface Data {
        fun APIselfBrowsingHistoryPage(pageNum: Int, pageSize: Int)
    }
}
