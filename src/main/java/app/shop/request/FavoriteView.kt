package app.shop.request

/**
 * The view of [FavoritePresenter] (called by [AddFavoriteCallback]): loading state and errors tagged with the request path, and the added favourite.
 */
interface FavoriteView {
    fun onLoadingChanged(apiType: String, isLoading: Boolean)

    fun onRequestFailed(apiType: String, code: Int, msg: String)

    fun onFavoriteAdded(productId: Int, result: String)
}
