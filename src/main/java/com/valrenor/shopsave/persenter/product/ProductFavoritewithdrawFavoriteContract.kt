/*
 * Pairs a call that removes one product from the favorites with a view callback that gets the
 * server's message.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView

interface ProductFavoritewithdrawFavoriteContract {

interface View : BaseView {
    fun psAPIproductFavoritewithdrawFavorite(msg : String)
}

interface Data {
    fun APIproductFavoritewithdrawFavorite(productId : Long)
}
}
