/*
 * Immutable cart totals: amounts arrive as preformatted strings, except promotionTotalAmount, a
 * Double.
 */
package com.valrenor.shopsave.bean

data class CartTotalBean(
    val currency:String,
    val totalAmount:String,
    val promotionTotalAmount:Double,
    val formatPromotionTotalAmount:String,
    val formatPayAmount:String,
    val isFreeShipping:Int,
    val formatDiffAmountFree:String
)
