/*
 * Contract for paged order lists; the view gets the status it asked for alongside the returned
 * orders.
 */
package com.valrenor.shopsave.persenter.self.order

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SelfOrderBean

interface SelfOrderListIF {
    interface View : BaseView {
        fun psAPIselfOrderList(status: Int, dataList: MutableList<SelfOrderBean>)
    }

    interface Data {
        fun APIselfOrderList(status: Int, pageNum: Int, pageSize: Int)
    }
}
