package com.valrenor.shopsave.bean.entity

/**
 * A banner entry: the image (url or resource) the banner shows.
 */
abstract class SimpleBannerInfo {
    abstract fun getXBannerUrl(): Any
}
