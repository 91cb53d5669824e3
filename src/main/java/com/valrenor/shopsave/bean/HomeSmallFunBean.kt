/*
 * Has the same shape as HomeMoreLoveData, but records holds HomeSmallFun items and is declared
 * non-null.
 */
package com.valrenor.shopsave.bean

data class HomeSmallFunBean(
    val current: Int,
    val pages: Int,
    val records: List<HomeSmallFun>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
