package app.data.deal

/**
 * The view of [CollectionStatusPresenterImpl]: loading state and errors tagged with the request path, and the result.
 */
interface CollectionStatusView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onEditStatus(result: String, type: Int, collectionStatus: Int, praiseStatus: Int, stepStatus: Int)
}
