/*
 * Carries one review of an ordered product: the comment text, image, reviewer name and picture,
 * times, and separate goods, logistics and service scores held as Double.
 */
package com.valrenor.shopsave.bean

data class Evaluate(
    val commentContent: String,
    val createTime: String,
    val formatTime: String,
    val evaluateImage: String,
    val evaluateOrderId: Long,
    val evaluateProductId: Long,
    val evaluateProductName: String,
    val goodsScore: Double,
    val id: Long,
    val languageCode: String,
    val logisticsScore: Double,
    val serviceScore: Double,
    val userName: String,
    val userImage: String
)
