/*
 * Wraps one page of BankCard records with its paging counters.
 */
package com.valrenor.shopsave.bean

data class BankCardBean constructor(
     val current: Int,
     val pages: Int,
     val records: List<BankCard>,
     val searchCount: Boolean,
     val size: Int,
     val total: Int
)
