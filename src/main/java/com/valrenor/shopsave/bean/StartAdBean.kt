/*
 * Immutable startup banner ad data: image, country, language, show time and optional jump target.
 */
package com.valrenor.shopsave.bean

data class StartAdBean(
    val bannerName: String,
    val clientType: Int,
    val countryCode: String,
    val id: Long,
    val image: String,
    val jump: Jump?,
    val jumpType: Int,
    val showTime: Int,
    val languageCode: String
)
