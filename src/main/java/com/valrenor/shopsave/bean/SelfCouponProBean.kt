/*
 * Gives coupon amounts both as raw Doubles and as preformatted strings, alongside a list of
 * SelfProductBean entries.
 */
package com.valrenor.shopsave.bean

data class SelfCouponProBean(
    val couponLimit: Double,
    val couponValue: Double,
    val currency: String,
    val formatCouponLimit: String,
    val formatCouponValue: String,
    val numberLimit: Int,
    val timestamp: Long,
    val type: Int,
    val useType: Int,
    val couponType: Int,
    val productVoList: List<SelfProductBean>
)
