/*
 * One page of LaborIncome records, with paging counters and a total count.
 */
package com.valrenor.shopsave.bean

data class LaborIncomeBean(
    val current: Int,
    val pages: Int,
    val records: List<LaborIncome>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
