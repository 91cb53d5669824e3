/*
 * Contract for loading one order's details by orderSn; the view receives SelfOrderDetailBean.
 */
package com.valrenor.shopsave.persenter.self.order

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SelfOrderDetailBean

interface SelfOrderDetailIF {
    interface View : BaseView {
        fun psAPIselfOrderDetail(data: SelfOrderDetailBean)
    }

    interface Data {
        fun APIselfOrderDetail(orderSn: String)
    }
}
