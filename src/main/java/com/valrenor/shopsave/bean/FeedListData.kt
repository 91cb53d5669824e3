/*
 * Holds one page of feed entries plus its paging counters.
 */
package com.valrenor.shopsave.bean

data class FeedListData(
    val current: Int,
    val pages: Int,
    val records: List<FeedList>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
