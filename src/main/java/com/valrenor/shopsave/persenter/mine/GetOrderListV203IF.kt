/*
 * Declares a paged, status-filtered order-list call and the View callback that receives its
 * OrderListBean.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.OrderListBean

interface GetOrderListV203IF {

    interface View : BaseView{
        fun psAPIgetOrderListV_203(data: OrderListBean)
    }

    interface Data {
        fun APIgetOrderListV_203(orderStatus: Int, pageNum: Int, pageSize: Int)

    }
}
