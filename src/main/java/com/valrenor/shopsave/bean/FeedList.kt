/*
 * Describes one feed entry: its author, text, optional pictures, link and product data, plus like
 * and share counts.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.ProductBean

/**
 * The Any fields take values of any type, and the nullable fields may be null.
 */
data class FeedList(
    val countryCode: String,
    val createTime: Any,
    val createUserId: Int,
    val feedTypeId: Int,
    val id: Long,
    val jump: Jump?,
    val jumpType: Any,
    val pictures: String?,
    val remark: String,
    val status: Any,
    val title: String,
    val updateTime: String,
    val updateUserId: Any,
    val userIcon: String,
    val userName: String,
    val product: ProductBean?,
    val selfProductDetailsVo: SelfProductBean?,
    val likeNumber: Int,
    val shareNumber: Int
)
