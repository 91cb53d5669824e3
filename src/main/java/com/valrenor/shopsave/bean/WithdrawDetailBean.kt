/*
 * One page of WithdrawalDetailBean records, with current, pages, size and total as paging
 * counters.
 */
package com.valrenor.shopsave.bean

data class WithdrawDetailBean(
    val current: Int,
    val pages: Int,
    val records: List<WithdrawalDetailBean>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
