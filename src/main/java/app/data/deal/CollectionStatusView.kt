package app.data.deal

/**
 * The view of [CollectionStatusPresenterImpl]: loading state and errors tagged with the request path
 * (the names DealDetailsActivity's other views use), and the result with the values sent.
 */
interface CollectionStatusView {
    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onRequestLoading(apiType: String, show: Boolean)

    fun onEditStatus(result: String?, type: Int, collectionStatus: Int, praiseStatus: Int, stepStatus: Int)
}
