/*
 * Holds one page of deal records with its paging counters; the record list may be null.
 */
package com.valrenor.shopsave.bean

data class Deals(
    val current: Int,
    val pages: Int,
    val records: List<DeaRecord>?,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
