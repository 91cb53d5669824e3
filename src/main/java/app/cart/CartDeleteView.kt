package app.cart

/**
 * The view of [CartDeleteSession]: loading state and errors tagged with the request path, and the result.
 */
interface CartDeleteView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun deleteSuccess(positions: List<Int>, cartIds: List<Long>, result: String?)
}
