/*
 * Holds a page of Record items with the counters current, pages, size and total, plus a
 * searchCount flag; records may be null.
 */
package com.valrenor.shopsave.bean

data class HomeMoreLoveData(
    val current: Int,
    val pages: Int,
    val records: List<Record>?,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
