/*
 * Immutable currency limits: amount and size bounds as Doubles, plus a preformatted
 * maxAmountFormat string.
 */
package com.valrenor.shopsave.bean

data class Cash(
    val currencyCode: String,
    val holdTime: Int,
    val isPercent: Int,
    val maxAmount: Double,
    val maxSize: Double,
    val minAmount: Double,
    val minSize: Double,
    val name: String,
    val maxAmountFormat: String
)
