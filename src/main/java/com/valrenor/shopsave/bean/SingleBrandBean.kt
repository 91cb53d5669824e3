/*
 * Holds one brand's promotion data as an immutable value: products, coupons, rotation images and a
 * Jump target, plus store identifiers and display flags.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.ProductBean

/**
 * couponJson and rotationImage may be null, while productList is non-null.
 */
data class SingleBrandBean(
    val activityDate: String,
    val backgroundImage: String,
    val couponJson: List<CouponBean>?,
    val detail:String,
    val imageurl: String,
    val indexStoreId: Int,
    val isGoAe: Int,
    val jump: Jump,
    val productList: List<ProductBean>,
    val promotionFlag: String,
    val promotionType: String,
    val rotationImage: List<RotationImageBean>?,
    val starFlag: Int,
    val storeId: Int,
    val storeProductNumber: Int,
    val storeUrl: String,
    val title: String,
    val isCouponFold: Int,
    val isSsCouponFold: Int,
    val productShowType: Int
)
