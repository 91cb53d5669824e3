/*
 * Contract for confirming receipt of an order; the view receives the server's message string.
 */
package com.valrenor.shopsave.persenter.self.order

import com.valrenor.shopsave.base.BaseView

interface SelfConfirmReceiptIF {
    interface View : BaseView {
        fun psAPIselfConfirmReceipt(msg: String)
    }

    interface Data {
        fun APIselfConfirmReceipt(orderSn: String)
    }
}
