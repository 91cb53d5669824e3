/*
 * Pairs a list of FeedClassification records with the same counters and flag as FeedCategoryBean.
 */
package com.valrenor.shopsave.bean

data class FeedClassificationBean(
    val current: Int,
    val pages: Int,
    val records: List<FeedClassification>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
