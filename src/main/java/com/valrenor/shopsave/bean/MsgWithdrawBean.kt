/*
 * Groups MsgWithdrawRecord entries with integer counters, an untyped orders list and a flag.
 */
package com.valrenor.shopsave.bean

data class MsgWithdrawBean(
    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: List<MsgWithdrawRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
