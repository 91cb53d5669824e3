/*
 * Declares the view callback and request method for generating an activity order; results arrive
 * as OrderConfirmBean.
 */
package com.valrenor.shopsave.persenter.self.order

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.OrderConfirmBean

interface ActivityOrderIF {
    interface View : BaseView {
        fun psAPIActivityOrder(data: OrderConfirmBean)
    }

    interface Data {
        /**
         * Default -1 means no address is sent.
         */
        fun APIActivityOrder(type: Int, linkSign: String, transferField: JSONObject?, addressId: Long = -1)
    }
}
