package app.shop.request

/**
 * The view of [WithdrawFavoritePresenter] (called by [WithdrawFavoriteCallback]): loading state and errors tagged
 * with the request path, and the result of removing a favourite.
 */
interface WithdrawFavoriteView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, isShow: Boolean)

    fun showWithdrawResult(result: String)
}
