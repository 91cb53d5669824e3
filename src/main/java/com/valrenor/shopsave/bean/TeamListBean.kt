/*
 * Nullable list of TeamBean records alongside current, pages, size, total and searchCount.
 */
package com.valrenor.shopsave.bean

data class TeamListBean(
    val current: Int,
    val pages: Int,
    val records: MutableList<TeamBean>?,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
