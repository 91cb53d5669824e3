/*
 * Holds one home list entry: a fixed Int type plus optional parts, each null by default and
 * changeable after construction.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.ProductBean

/**
 * Only type lacks a default, so callers may pass just type; moreToLove and hotProduct default to
 * 0.
 */
data class HomeAllBean (

                        val type:Int,
                        var bannerBean: BannerBean? = null,
                        var homeSmallFunBean: HomeSmallFunBean? = null,
                        var layoutModelBean:HomeModelBean?=null,
                        var productBean: ProductBean? = null,
                        var moreToLove:Int=0,//更多好货
                        var hotProduct:Int=0,//热销单品
                        var store:Store?=null
)
