package app.cart

import com.valrenor.shopsave.bean.CartBean

/**
 * The view of [CartListSession]: loading state and errors tagged with the request path, and the result.
 */
interface CartListView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun showCart(cart: CartBean?, mode: Int)
}
