/*
 * Pairs the order-list request with its reply: a presenter implementing Data sends the filters,
 * and a View receives the parsed OrderListBean, plus the error and loading calls it gets through
 * BaseView.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.OrderListBean

interface GetOrderListContract {

    interface View : BaseView{
        fun psAPIgetOrderList(data: OrderListBean)
    }

    interface Data {
        fun APIgetOrderList(pageNum: Int,
                            pageSize: Int,
                            userId: String,
                            month: String,
                            orderType: Int,
                            orderType2: Int,
                            orderStatus:String,
                            keyword: String="")

    }
}
