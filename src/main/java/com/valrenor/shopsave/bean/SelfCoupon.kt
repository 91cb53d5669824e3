/*
 * Carries one coupon's fields as plain values: amounts are Doubles, while the start and end times
 * are kept as strings.
 */
package com.valrenor.shopsave.bean

data class SelfCoupon(
    val ccId: Long,
    val couponCode: String,
    val couponLimit: Double,
    val couponValue: Double,
    val cpId: Long,
    val endTime: String,
    val isOverlap: Int,
    val receiveNum: Int,
    val startTime: String,
    val storeCode: String,
    val type: Int,
    val useType: Int,
    val useValue: Int
)
