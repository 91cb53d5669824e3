/*
 * Gives confirmed and pending bonus amounts, each also kept in string form, plus a status code.
 */
package com.valrenor.shopsave.bean

data class BonusBean(
    val confirmedBonus: Double,
    val pendingBonus: Double, //待确认分红
    val confirmedBonusFormat: String,
    val pendingBonusFormat: String,
    val status: Int
)
