/*
 * Holds one day's order and invite counts plus unsettled amounts; three amounts also come as
 * preformatted strings, and nothing here keeps both forms in step.
 */
package com.valrenor.shopsave.bean

data class TodayCount(
    val confirmOrders: Int,
    val day: String,
    val myConfirmOrders: Int,
    val inviteUserCount: Int,
    val myOrderUnsettledAmount: Double,
    val subordinateConfirmOrders: Int,
    val subordinateUnsettledAmount: Double,
    val unsettledBonus: Double,
    val unsettledSystemBonus: Double,
    val unsettledAmount: Double,
    val unsettledBonusFormat: String,
    val unsettledSystemBonusFormat: String,
    val unsettledAmountFormat: String
)
