/*
 * Holds one coupon as immutable strings, except its Int type code; the amount and both ends of the
 * availability window each come in two string forms.
 */
package com.valrenor.shopsave.bean

data class CouponBean(
    val codeAmountFormat: String,
    val codeAmount: String,
    val codeAvailabletimeEnd: String,
    val codeAvailabletimeEnd_new: String,
    val codeAvailabletimeStart: String,
    val codeAvailabletimeStart_new: String,
    val codeDes: String,
    val codeTitle: String,
    val codeType: Int,
    val promoCode: String,
    val codeValue: String
)
