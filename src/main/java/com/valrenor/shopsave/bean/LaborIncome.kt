/*
 * One income record: amount, formatted amount text, remark and times value.
 */
package com.valrenor.shopsave.bean

data class LaborIncome(
    val money: Double,
    val moneyFormat: String,
    val remark: String,
    val times: String
)
