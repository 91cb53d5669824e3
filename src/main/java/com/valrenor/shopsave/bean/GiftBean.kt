/*
 * Pairs one gift's display text, image, flags and sort value with its ProductBean.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.ProductBean

data class GiftBean(
    val giftDetailDesc: String,
    val giftHomeFlag: Int,
    val giftImage: String,
    val giftSortValue: Int,
    val giftStatus: Int,
    val giftTitle: String,
    val product: ProductBean
)
