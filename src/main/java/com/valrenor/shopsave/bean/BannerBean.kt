/*
 * Wraps one page of Banner records with the same paging counters.
 */
package com.valrenor.shopsave.bean

data class BannerBean  constructor(
    val current: Int,
    val pages: Int,
    val records: List<Banner>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
