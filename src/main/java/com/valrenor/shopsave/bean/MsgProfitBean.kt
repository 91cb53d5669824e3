/*
 * Wraps one page of MsgProfit records with counters for paging through them.
 */
package com.valrenor.shopsave.bean

data class MsgProfitBean(
    val current: Int,
    val pages: Int,
    val records: List<MsgProfit>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
