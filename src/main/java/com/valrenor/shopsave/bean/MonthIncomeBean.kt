/*
 * Immutable data class holding one month's order counts, a month string and unsettled amounts.
 * Each Double amount has a matching preformatted String field ending in Format.
 */
package com.valrenor.shopsave.bean

/**
 * As a data class, equals, hashCode and copy cover all sixteen properties. Nothing checks that
 * each Double agrees with its Format string.
 */
data class MonthIncomeBean(
    val bonusStatus: Int,
    val confirmOrders: Int,
    val inviteUserCount: Int,
    val month: String,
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
