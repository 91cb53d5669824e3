/*
 * Holds one invite message entry; fields match MsgIncomeRecord, but the two types aren't
 * interchangeable.
 */
package com.valrenor.shopsave.bean

data class MsgInviteRecord(
    val content: String,
    val date: String,
    val profitInfoId: Long,
    val status: Int,
    val title: String,
    val type: Int
)
