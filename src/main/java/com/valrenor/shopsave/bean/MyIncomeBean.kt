/*
 * Groups three nested amount and count objects with an integer bonusStatus; none is nullable.
 */
package com.valrenor.shopsave.bean

data class MyIncomeBean(
    val currentConfirmAmount: CurrentConfirmAmount,
    val monthCount: MonthCount,
    val bonusStatus: Int,
    val todayCount: TodayCount,
)
