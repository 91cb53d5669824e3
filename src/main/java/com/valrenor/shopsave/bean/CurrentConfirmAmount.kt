/*
 * Carries six Double amounts, each paired with a String field whose name adds a Format suffix.
 */
package com.valrenor.shopsave.bean

/**
 * As a data class, equals and hashCode use all twelve constructor fields.
 */
data class CurrentConfirmAmount(
    val currentMonthAmount: Double,
    val currentMonthConfirmBonus: Double,
    val lastMonthAmount: Double,
    val lastMonthConfirmBonus: Double,
    val totalAmount: Double,
    val unsettledAmount: Double,
    val currentMonthAmountFormat: String,
    val currentMonthConfirmBonusFormat: String,
    val lastMonthAmountFormat: String,
    val lastMonthConfirmBonusFormat: String,
    val totalAmountFormat: String,
    val unsettledAmountFormat: String
)
