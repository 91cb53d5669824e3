/*
 * Bundles cart ids, sku ids, a type and promotion amounts, and converts them into a name-keyed
 * map.
 */
package com.valrenor.shopsave.bean

data class UpOrderConfirmCartBean(
    val cartIds: List<Long>,
    val skuIds: List<Long>,
    val type: Int,
    val promotionPrice: Double,
    val promotionTotalAmount: Double,
    val formatPromotionTotalAmount: String
) {
    fun toMap(): Map<String, Any> {
        // Both id lists enter the map as List values, not joined strings.
        return mapOf(
            "cartIds" to cartIds,
            "skuIds" to skuIds,
            "type" to type,
            "promotionPrice" to promotionPrice,
            "promotionTotalAmount" to promotionTotalAmount,
            "formatPromotionTotalAmount" to formatPromotionTotalAmount
        )
    }
}
