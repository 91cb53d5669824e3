/*
 * Pairs a required image string with an optional Jump that may be null.
 */
package com.valrenor.shopsave.bean

data class MidPageBannerVo(
    val image: String,
    val jump: Jump?
)
