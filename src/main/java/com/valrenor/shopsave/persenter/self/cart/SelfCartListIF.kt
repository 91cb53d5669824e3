/*
 * Contract for loading the cart; the view receives a CartBean that may be null.
 */
package com.valrenor.shopsave.persenter.self.cart

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.CartBean

interface SelfCartListIF {
    interface View : BaseView {
        fun psAPIselfCartList(data: CartBean?)
    }

    interface Data {
        fun APIselfCartList(
        )
    }
}
