/*
 * Holds one page of Evaluate reviews with paging counters; the record list is nullable, so readers
 * must allow for it being absent.
 */
package com.valrenor.shopsave.bean

data class EvaluatePageBean(
    val current: Int,
    val pages: Int,
    val records: List<Evaluate>?,
    val size: Int,
    val total: Int
)
