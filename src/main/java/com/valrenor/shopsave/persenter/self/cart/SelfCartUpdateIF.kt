/*
 * Contract for changing one cart line's quantity; the view gets back the row position and local
 * item it passed in.
 */
package com.valrenor.shopsave.persenter.self.cart

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.CartItemDto

interface SelfCartUpdateIF {
    interface View : BaseView {
        fun psAPIselfCartUpdate(position: Int, localData: CartItemDto, msg: String)

    }

    interface Data {
        fun APIselfCartUpdate(position: Int, localData: CartItemDto, cartId: Long, productSkuId: Long, quantity: Int)
    }
}
