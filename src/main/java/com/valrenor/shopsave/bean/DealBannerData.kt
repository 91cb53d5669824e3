/*
 * Pairs a banner image string with an optional Jump that may be null.
 */
package com.valrenor.shopsave.bean

data class DealBannerData(
    val image:String,
    val jump: Jump?,
)
