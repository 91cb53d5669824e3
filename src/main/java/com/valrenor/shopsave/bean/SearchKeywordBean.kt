/*
 * Holds one page of SearchKeyword records together with its paging counters.
 */
package com.valrenor.shopsave.bean

data class SearchKeywordBean(
    val current: Int,
    val pages: Int,
    val records: List<SearchKeyword>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
