/*
 * Pairs a call that favorites one product with a view callback that gets back the list position
 * and the server message.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView

interface ProductFavoriteAddFavoriteContract {

interface View : BaseView {
    fun psAPIproductFavoriteAddFavorite(position : Int , msg : String)
}

interface Data {
    fun APIproductFavoriteAddFavorite(position : Int ,productId : Long)
}
}
