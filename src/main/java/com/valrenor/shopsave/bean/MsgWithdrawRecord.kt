/*
 * Holds one withdrawal message entry, with status and type kept as raw integers.
 */
package com.valrenor.shopsave.bean

data class MsgWithdrawRecord(
    val content: String,
    val date: String,
    val withdrawalInfoId: Long,
    val status: Int,
    val title: String,
    val type: Int
)
