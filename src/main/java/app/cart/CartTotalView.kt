package app.cart

import com.valrenor.shopsave.bean.CartItemDto
import com.valrenor.shopsave.bean.CartTotalBean

/**
 * The view of [CartTotalSession]: loading state and errors tagged with the request path, and the result.
 */
interface CartTotalView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun updateTotal(position: Int, dto: CartItemDto?, total: CartTotalBean?)
}
