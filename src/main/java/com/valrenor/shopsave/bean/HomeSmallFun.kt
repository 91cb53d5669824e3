/*
 * Describes one immutable entry: image, icon name, language and country codes, sort value, status,
 * and an optional Jump next to jumpType.
 */
package com.valrenor.shopsave.bean

data class HomeSmallFun(
    val countryCode: String,
    val iconName: String,
    val id: Long,
    val image: String,
    val jump: Jump?,
    val jumpType: Int,
    val languageCode: String,
    val sortValue: Int,
    val status: Int
)
