/*
 * Carries one day's income figures as read-only values: order counts, an invite count and
 * unsettled amounts.
 */
package com.valrenor.shopsave.bean

/**
 * Each Double amount has its own Format String, and the class never derives one from the other.
 */
data class DayIncomeBean(
    val bonusStatus: Int,
    val confirmOrders: Int,
    val day: String,
    val inviteUserCount: Int,
    val myConfirmOrders: Int,
    val myOrderUnsettledAmount: Double,
    val myOrderUnsettledAmountFormat: String,
    val subordinateConfirmOrders: Int,
    val subordinateUnsettledAmount: Double,
    val unsettledBonus: Double,
    val unsettledAmount: Double,
    val unsettledSystemBonus: Double,
    val subordinateUnsettledAmountFormat: String,
    val unsettledBonusFormat: String,
    val unsettledAmountFormat: String,
    val unsettledSystemBonusFormat: String
)
