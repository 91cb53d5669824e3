/*
 * Holds one page of GiftBean records together with its paging counts.
 */
package com.valrenor.shopsave.bean

data class GiftWrapListBean(
    val current: Int,
    val pages: Int,
    val records: List<GiftBean>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
