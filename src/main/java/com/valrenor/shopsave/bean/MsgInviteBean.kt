/*
 * Holds one page of invite message records plus the paging counters that describe it.
 */
package com.valrenor.shopsave.bean

data class MsgInviteBean(
    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: List<MsgInviteRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
