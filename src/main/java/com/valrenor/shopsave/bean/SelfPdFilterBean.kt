/*
 * Holds filter choices: nullable color and size lists, discount and price ranges, and a product
 * count.
 */
package com.valrenor.shopsave.bean

data class SelfPdFilterBean(
    val colorList: List<String>?,
    val discountLower: Double,
    val discountUpper: Double,
    val priceLower: Double,
    val priceUpper: Double,
    val formatPriceLower: Double,
    val formatPriceUpper: Double,
    val selfProductCount: Int,
    val sizeList: List<String>?
)
