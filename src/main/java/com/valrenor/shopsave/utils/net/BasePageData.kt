/*
 * One page of a paged result: its position, page count, page size, total and a nullable list of
 * records.
 */
package com.valrenor.shopsave.utils.net

data class BasePageData<T>(
    val current: Int,
    var pages: Int,
    var size: Int,
    var total: Int,
    val records: List<T>?
) {
    override fun toString(): String {
        return "BasePageData(current=$current, pages=$pages, size=$size, total=$total, records=$records)"
    }
}
