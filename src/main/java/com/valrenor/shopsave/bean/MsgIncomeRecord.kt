/*
 * Holds one income message entry as an immutable value, compared field by field.
 */
package com.valrenor.shopsave.bean

data class MsgIncomeRecord(
    val content: String,
    val date: String,
    val profitInfoId: Long,
    val status: Int,
    val title: String,
    val type: Int
)
