/*
 * Holds a status, a time and two value-count pairs; every field must be passed, and only the last
 * is read-only.
 */
package com.valrenor.shopsave.bean

data class IncomeBean(
    var bonusStatus: Int,
    var time: String,
    var value1: Double,
    var count1: Int,
    var value2: Double,
    var count2: Int,
    val unsettledSystemBonus: Double
)
