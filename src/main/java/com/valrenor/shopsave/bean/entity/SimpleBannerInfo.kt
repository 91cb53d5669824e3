package com.valrenor.shopsave.bean.entity

/**
 * Banner item base (as in the XBanner widget): what a banner shows is the item's getXBannerUrl().
 */
abstract class SimpleBannerInfo {
    abstract fun getXBannerUrl(): Any
}
