/*
 * Wraps one page of Bill records together with the paging counts.
 */
package com.valrenor.shopsave.bean

data class BillBean(
    val current: Int,
    val pages: Int,
    val records: List<Bill>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
