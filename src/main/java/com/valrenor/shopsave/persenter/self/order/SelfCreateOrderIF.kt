/*
 * Contract for submitting an order from a product bean or a cart bean; the view receives
 * OrderCreatResultBean.
 */
package com.valrenor.shopsave.persenter.self.order

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.OrderCreatResultBean
import com.valrenor.shopsave.bean.UpOrderCreatCartBean
import com.valrenor.shopsave.bean.UpOrderCreatProBean

interface SelfCreateOrderIF {
    interface View : BaseView {
        fun psAPIselfCreateOrder(data: OrderCreatResultBean)
    }

    interface Data {
        /**
         * If both are given, the presenter sends only the cart bean.
         */
        fun APIselfCreateOrder(upProBean: UpOrderCreatProBean? = null, upCartBean: UpOrderCreatCartBean? = null)
    }
}
