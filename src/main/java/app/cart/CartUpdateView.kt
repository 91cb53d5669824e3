package app.cart

import com.valrenor.shopsave.bean.CartItemDto

/**
 * The view of [CartUpdateSession]: loading state and errors tagged with the request path, and the result.
 */
interface CartUpdateView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun updateSuccess(action: Int, position: Int, item: CartItemDto, result: String?)
}
