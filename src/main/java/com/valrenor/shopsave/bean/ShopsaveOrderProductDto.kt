package com.valrenor.shopsave.bean

/**
 * The type Shopsave order product dto.
 */
data class ShopsaveOrderProductDto(
    val activityType: Int,
    val isActivity: Int,
    val activityIndcation: String,
    val groupBuy: Int,
    val location: Int,
    val classIds: String,
    val maxProductCouponVo: ProductCoupon?,
    val number: Int,
    val proImg: String,
    val productId: Long,
    val productSku: String,
    val salePrice: Double,
    val currency: String,
    val formatSalePrice: String,
    val storehouseCode: String,
    val title: String,
    val productSkuId: Long,
    val productCode: String,    //商品编号
    var cantItBeShipped: Boolean,
    val isReview: Int,
    val formatProPrice: String,
    val formatSkuTotal: String,
    val quantity: String,
    val showNorms: String,
    val productType: Int
)
