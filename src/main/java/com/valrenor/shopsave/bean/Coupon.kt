/*
 * Carries one coupon's campaign, validity dates, discount, link, promo code, rating, regions and
 * status as a single immutable value.
 */
package com.valrenor.shopsave.bean

/**
 * Dates, regions and status are kept as plain strings, so any parsing or validation of them is
 * left to the code that reads this class.
 */
data class Coupon(
    val campaignId: Long,
    val couponDateEnd: String,
    val couponDateStart: String,
    val couponDescription: String,
    val couponDiscountType: Int,
    val couponDiscountVal: Double,
    val couponGotoLink: String,
    val couponId: Long,
    val couponImage: String,
    val couponName: String,
    val couponPromocode: String,
    val couponRating: Double,
    val couponRegions: String,
    val couponStatus: String
)
