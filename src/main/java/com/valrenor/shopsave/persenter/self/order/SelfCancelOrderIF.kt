/*
 * Contract for cancelling an order; the view gets the returned string and the caller's index back.
 */
package com.valrenor.shopsave.persenter.self.order

import com.valrenor.shopsave.base.BaseView

interface SelfCancelOrderIF {
    interface View : BaseView {
        fun psAPIselfCancelOrder(data: String, index: Int)
    }

    interface Data {
        fun APIselfCancelOrder(orderSn: String, index: Int)
    }
}
