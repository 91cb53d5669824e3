/*
 * Defines the contract for the paged push-order list: the data side requests a page by number and
 * size, the view receives it.
 */
package com.valrenor.shopsave.persenter.self.other

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SelfPushOrderBean
import com.valrenor.shopsave.utils.net.BasePageData

interface SelfPushOrderListIF {
    interface View : BaseView {
        fun psAPISelfPushOrderList(data: BasePageData<SelfPushOrderBean>)
    }

    interface Data {
        fun APISelfPushOrderList(pageNum: Int, pageSize: Int)
    }
}
