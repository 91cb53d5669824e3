package app.banner

/**
 * Click on a page of an image banner (XBanner's item click): [position] is the index of the page
 * in the banner's image list.
 */
interface BannerClickListener {
    fun onBannerClick(position: Int)
}
