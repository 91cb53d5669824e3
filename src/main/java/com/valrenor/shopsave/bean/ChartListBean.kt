package com.valrenor.shopsave.bean

/**
 * Every field lacks a default, so all must be supplied; records holds one page.
 */
data class ChartListBean(
    val current: Int,        //当前
    val pages: Int,         //页码
    val records: List<ChartBean>,    //记录列表
    val searchCount: Boolean,    //搜索计数
    val size: Int,     //大小
    val total: Int     //总数
)
