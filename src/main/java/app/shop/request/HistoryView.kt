package app.shop.request

/**
 * The view of [HistoryPresenter] (called by [AddHistoryCallback]): loading state and errors tagged with the request path, and the saved history entry.
 */
interface HistoryView {
    fun onLoadingChanged(apiType: String, isLoading: Boolean)

    fun onRequestFailed(apiType: String, code: Int, msg: String)

    fun onHistoryAdded(result: String)
}
