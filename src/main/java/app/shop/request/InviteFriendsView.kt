package app.shop.request

/**
 * The view of [ShortLinkPresenter]: loading state and errors tagged with the request path, and the short link for the share source.
 */
interface InviteFriendsView {
    fun onLoadingChanged(apiType: String, isLoading: Boolean)

    fun onRequestFailed(apiType: String, code: Int, msg: String)

    fun onShortLinkGenerated(link: String, shareSource: Int)
}
