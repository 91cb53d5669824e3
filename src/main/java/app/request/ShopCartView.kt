package app.request

import com.valrenor.shopsave.bean.CartPd

/**
 * The view of [ShopCartPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface ShopCartView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun showResemblance(list: List<CartPd>?)
}
