package app.data.deal

/**
 * The view of [CollectionDeletePresenter]: loading state and errors tagged with the request path, and the result.
 */
interface CollectionDeleteView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onDeleteSuccess(result: String, position: Int)
}
