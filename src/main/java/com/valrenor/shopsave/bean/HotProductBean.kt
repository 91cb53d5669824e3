/*
 * Carries ProductBean records with the counters current, pages, size and total and a searchCount
 * flag; records is declared non-null.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.ProductBean

data class HotProductBean(
    val current: Int,
    val pages: Int,
    val records: List<ProductBean>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
