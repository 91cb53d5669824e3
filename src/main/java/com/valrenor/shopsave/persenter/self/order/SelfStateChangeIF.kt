/*
 * Contract for asking the server to change an order's state; the view receives the resulting
 * OrderStatusBean.
 */
package com.valrenor.shopsave.persenter.self.order

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.OrderStatusBean

interface SelfStateChangeIF {

    interface View: BaseView {
        fun psAPIselfStateChange(orderStatusBean: OrderStatusBean)
    }

    interface Data {
        fun APIselfStateChange(orderSn: String)
    }
}
