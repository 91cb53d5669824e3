/*
 * Read-only withdrawal figures: requested money, charge rate, fixed charge, service fee and actual
 * amount.
 */
package com.valrenor.shopsave.bean

data class WithDrawCalculateBean(
    val actualMoney: Double,
    val chargeRate: Double,
    val fixedCharge: Double,
    val money: Double,
    val serviceFee: Double
)
