/*
 * Describes one product chosen for order confirmation, including coupon, sku, quantity, title and
 * image, and converts it into a map keyed by property name.
 */
package com.valrenor.shopsave.bean

data class UpOrderConfirmProBean(
    val couponId: Long,
    val groupBuy: Int,
    val localCountry: String,
    val location: Int,
    val number: Int,
    val productId: Long,
    val skuId: Long,
    val type: Int,
    val normsImg: String,
    val productTitle: String,
    val productType: Int
) {
    fun toMap(): Map<String, Any> {
        // All eleven properties are non-null, so every key is always present; the Long ids stay
        // boxed as Long in the Any-typed map.
        return mapOf(
            "couponId" to couponId,
            "groupBuy" to groupBuy,
            "localCountry" to localCountry,
            "location" to location,
            "number" to number,
            "productId" to productId,
            "skuId" to skuId,
            "type" to type,
            "normsImg" to normsImg,
            "productTitle" to productTitle,
            "productType" to productType
        )
    }
}
