/*
 * Holds a fixed set of income figures: an available amount, plus unsettled amounts, bonuses and
 * system bonuses for today, this month and last month, with some totals also carried as strings.
 */
package com.valrenor.shopsave.bean

/**
 * As a data class it compares and hashes by all seventeen properties; each is a non-null val, so
 * all must be supplied. Each Format string is stored on its own, and nothing here keeps it in step
 * with its Double.
 */
data class MineIncomeBean(val avaibleAmount: Double,
                          val currentMonthUnsettled: Double,
                          val currentMonthUnsettledBonus: Double,
                          val lastMonthUnsettled: Double,
                          val lastMonthUnsettledBonus: Double,
                          val todayUnsettled: Double,
                          val todayUnsettledBonus: Double,
                          val todayUnsettledSystemBonus: Double,
                          val currentMonthUnsettledSystemBonus: Double,
                          val lastMonthUnsettledSystemBonus: Double,
                          val avaibleAmountFormat: String,
                          val currentMonthTotalUnsettled: Double,
                          val currentMonthTotalUnsettledFormat: String,
                          val lastMonthTotalUnsettled: Double,
                          val lastMonthTotalUnsettledFormat: String,
                          val todayTotalUnsettled: Double,
                          val todayTotalUnsettledFormat: String
)
