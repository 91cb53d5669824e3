/*
 * Pairs a list of FeedCategory records with integer counters and a boolean flag, all read-only.
 */
package com.valrenor.shopsave.bean

data class FeedCategoryBean(
    val current: Int,
    val pages: Int,
    val records: List<FeedCategory>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
