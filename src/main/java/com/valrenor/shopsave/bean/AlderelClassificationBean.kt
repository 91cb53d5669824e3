/*
 * Holds one page of AlderelClassification records with its paging counts.
 */
package com.valrenor.shopsave.bean

data class AlderelClassificationBean (
val current: Int,
val pages: Int,
val records: List<AlderelClassification>,
val searchCount: Boolean,
val size: Int,
val total: Int
)
