/*
 * Holds a product review's text, image, order and product ids, name-display flag and three scores,
 * and flattens them into a map keyed by property name.
 */
package com.valrenor.shopsave.bean

data class UpEvaluateBean(
    val commentContent: String,
    val evaluateImage: String,
    val evaluateOrderId: Long,
    val evaluateProductId: Long,
    val showUserName: Int,
    val goodsScore: Double,
    val logisticsScore: Double = 5.0,
    val serviceScore: Double = 5.0
) {
    /**
     * Logistics and service scores fall back to 5.0 when omitted, so the map always has all eight
     * entries.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "commentContent" to commentContent,
            "evaluateImage" to evaluateImage,
            "evaluateOrderId" to evaluateOrderId,
            "evaluateProductId" to evaluateProductId,
            "showUserName" to showUserName,
            "goodsScore" to goodsScore,
            "logisticsScore" to logisticsScore,
            "serviceScore" to serviceScore
        )
    }
}
