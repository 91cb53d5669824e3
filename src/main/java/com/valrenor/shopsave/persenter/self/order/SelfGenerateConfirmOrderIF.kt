/*
 * Contract for fetching order confirmation data from cart or product input; the view receives
 * OrderConfirmBean plus a type flag that defaults to 0.
 */
package com.valrenor.shopsave.persenter.self.order

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.OrderConfirmBean
import com.valrenor.shopsave.bean.UpOrderConfirmCartBean
import com.valrenor.shopsave.bean.UpOrderConfirmProBean

interface SelfGenerateConfirmOrderIF {
    interface View : BaseView {
        fun psAPIselfGenerateConfirmOrder(data: OrderConfirmBean, type: Int = 0)
    }

    interface Data {
        /**
         * transferField has no default and must be passed, even as null.
         */
        fun APIselfGenerateConfirmOrder(upCartData: UpOrderConfirmCartBean? = null, upProData: UpOrderConfirmProBean? = null, transferField: JSONObject?, addressId: Long = -1)
    }
}
