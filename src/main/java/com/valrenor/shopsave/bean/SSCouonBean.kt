/*
 * Holds one coupon's data as a data class, so equality, hashing, toString and copy are generated
 * from every constructor field below.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.SelectBean

/**
 * Every parameter is a non-null val with no default, so each must be supplied at construction and
 * cannot change afterwards.
 */
data class SSCouonBean(
    val code: String,
    val countryCode: String,
    val couponAmount: Double,
    val couponAmountFormat: String,
    val couponDescribe: String,
    val couponImg: String,
    val couponQuota: Double,
    val couponTitle: String,
    val couponType: Int,
    val couponUserId: Double,
    val endTime: String,
    val id: Long,
    val languageCode: String,
    val sortValue: Int,
    val startTime: String,
    val status: Int,
    val type: Int,
    val couponUserStatus:Int,
    val couponSource:String,
):SelectBean()
