package app.data.deal

/**
 * The view of [CollectionDeletePresenter]: loading state and errors tagged with the request path (the same names as
 * presenter.HomeView, which DealListFragment also implements), and the result.
 */
interface CollectionDeleteView {
    fun onError(apiType: String, code: Int, msg: String)

    fun onLoading(apiType: String, isLoading: Boolean)

    fun onDeleteSuccess(result: String, position: Int)
}
