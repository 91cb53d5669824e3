/*
 * Contract for emptying the cart; the view gets the server's message string.
 */
package com.valrenor.shopsave.persenter.self.cart

import com.valrenor.shopsave.base.BaseView

interface SelfCartClearIF {
    interface View : BaseView {
        fun psAPIselfCartClear(msg: String)
    }

    interface Data {
        fun APIselfCartClear()
    }
}
