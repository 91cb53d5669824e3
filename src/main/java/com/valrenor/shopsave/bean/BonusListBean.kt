/*
 * Wraps one page of BonusRecord entries together with their paging counts.
 */
package com.valrenor.shopsave.bean

data class BonusListBean(
    val current: Int,
    val pages: Int,
    val records: List<BonusRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
