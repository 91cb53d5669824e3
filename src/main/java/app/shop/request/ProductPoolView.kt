package app.shop.request

import com.valrenor.shopsave.bean.ProductPoolBean

/**
 * The view of [ProductPoolPresenter]: loading state and errors tagged with the request path, and the product pool.
 */
interface ProductPoolView {
    fun onLoadingChanged(apiType: String, isLoading: Boolean)

    fun onRequestFailed(apiType: String, code: Int, msg: String)

    fun onProductPoolLoaded(data: ProductPoolBean)
}
