package app.shop.request

/**
 * The view of [AffiliateLinkPresenter]: loading state and errors tagged with the request path, and the generated link.
 */
interface AffiliateLinkView {
    fun onLoadingChanged(apiType: String, isLoading: Boolean)

    fun onRequestFailed(apiType: String, code: Int, msg: String)

    fun onAliExpressLinkGenerated(link: String)
}
