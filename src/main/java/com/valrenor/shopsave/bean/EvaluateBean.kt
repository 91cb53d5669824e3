/*
 * Pairs one page of reviews with an order id and an integer display flag.
 */
package com.valrenor.shopsave.bean

data class EvaluateBean(
    val evaluateList: EvaluatePageBean,
    val isDisplay: Int,
    val orderId: Long
)
