package app.shop.request

/**
 * Requests the short form of a share link (implemented by [ShortLinkPresenter]).
 */
interface ShortLinkApi {
    fun generateShortLink(sourceLink: String, shareSource: Int = 0)
}
