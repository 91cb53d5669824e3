package presenter

/**
 * The view that [CartShoppingsCallback] reports the cart's item count to.
 */
interface CartCountView {
    fun onLoading(apiType: String, isLoading: Boolean)

    fun onError(apiType: String, code: Int, msg: String)

    fun onCartShoppings(count: Int?)
}
