/*
 * Holds deal page header data; imgs is the only nullable property, so every other field must be
 * supplied when it is built.
 */
package com.valrenor.shopsave.bean

data class DealPageHeadBean(
    val backLink: String,
    val dealStoreName: String,
    val headLink: String,
    val imgs: List<DealBannerData>?,
    val middleImgUrl: String,
    val middleLogoUrl: String,
    val middleName: String,
    val middleBackType: Int,

)
