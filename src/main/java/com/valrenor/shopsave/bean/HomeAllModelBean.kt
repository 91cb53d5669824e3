/*
 * Holds one page of home records. Counts default to -1, records to null, and only xRegionType can
 * change.
 */
package com.valrenor.shopsave.bean

data class HomeAllModelBean(
    val current: Int = -1,
    val pages: Int = -1,
    val records: List<HomeBean>? = null,
    val size: Int = -1,
    val total: Int = -1,
    var xRegionType: Int = -1
)
