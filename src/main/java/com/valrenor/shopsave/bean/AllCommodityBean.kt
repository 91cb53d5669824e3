package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.ProductBean

/**
 * 全部商品 bean
 */
data class AllCommodityBean(
    val current: Int,
    val pages: Int,
    val records: List<ProductBean>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
