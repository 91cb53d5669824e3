/*
 * Holds one month's order counts, invite count and unsettled amounts, with each Double amount
 * paired with a separate preformatted String.
 */
package com.valrenor.shopsave.bean

/**
 * Nothing here derives a Format string from its Double, so the two values of a pair can differ.
 */
data class MonthCount(
	val confirmOrders: Int,
	val inviteUserCount: Int,
	val month: String,
	val myConfirmOrders: Int,
	val myOrderUnsettledAmount: Double,
	val myOrderUnsettledAmountFormat: String,
	val subordinateConfirmOrders: Int,
	val subordinateUnsettledAmount: Double,
	val subordinateUnsettledAmountFormat: String,
	val unsettledBonus: Double,
	val unsettledBonusFormat: String,
	val unsettledSystemBonus: Double,
	val unsettledSystemBonusFormat: String,
	val unsettledAmount: Double,
	val unsettledAmountFormat: String
)
