package com.valrenor.shopsave.bean

/**
 * 全部分类 bean
 */
data class AllCategoryBean(
    val current: Int,
    val pages: Int,
    val records: List<CategoryBean>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
