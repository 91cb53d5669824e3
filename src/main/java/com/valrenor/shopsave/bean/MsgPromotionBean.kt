/*
 * Wraps one page of MsgPromotionRecord entries together with its paging counters.
 */
package com.valrenor.shopsave.bean

data class MsgPromotionBean(
    val current: Int,
    val pages: Int,
    val records: List<MsgPromotionRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
