/*
 * Immutable data class holding one page of MsgIncomeRecord items plus paging counters.
 */
package com.valrenor.shopsave.bean

data class MsgIncomeBean(
    val current: Int,
    val pages: Int,
    val records: List<MsgIncomeRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
