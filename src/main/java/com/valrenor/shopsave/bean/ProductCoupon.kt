/*
 * Carries one coupon's amounts, time window, limits and integer status flags; being a data class,
 * it compares and copies by all fields.
 */
package com.valrenor.shopsave.bean

data class ProductCoupon(
        val ccId :Long,
        val couponValue :Double,
        val cpId :Long,
        val couponId :Long,
        val currency :String,
        val discount :Double,
        val endTime :String,
        val endTimeFormat :String,
        val startTime :String,
        val startTimeFormat :String,
        val formatCouponLimit :String,
        val formatCouponValue :String,
        var isReceiver :Int,
        val salePrice :Double,
        val type :Int,
        val useType :Int,
     val     isLnvalid :Int,
        val     isUse :Int,
        val     couponType :Int,
        val     numberLimit :Int,
        val couponLimit :Double
)
