/*
 * Holds one page of BankCard records together with its paging counters and totals.
 */
package com.valrenor.shopsave.bean

data class SingleFieldList(
    val current: Int,
    val pages: Int,
    val records: List<BankCard>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
