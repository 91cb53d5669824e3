package app.request

/**
 * The view of [ProductTotalPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface ProductTotalView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun setProductCount(count: Int?)
}
