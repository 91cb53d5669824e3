/*
 * Pairs the pay request with its view callback. The email parameter defaults to empty, and
 * SelfPayPersenter then leaves it out of the request.
 */
package com.valrenor.shopsave.persenter.self.order

import com.valrenor.shopsave.base.BaseView3
import com.valrenor.shopsave.bean.PayBean

interface SelfPayIF{

    interface View: BaseView3 {
        fun psAPIselfPay(pay: PayBean, msg:String)
    }

    interface Data {
        fun APIselfPay(isDefault: Int, orderSn: String, payId: Long, pay: PayBean,email:String = "")
    }
}
