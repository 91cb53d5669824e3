/*
 * Immutable record of one withdrawal method and its account; fieldList may be null, and subFlag
 * marks whether the method has child levels.
 */
package com.valrenor.shopsave.bean

data class WithdrawMethodBean(
    val account: String,
    val accountId: Long,
    val bankName: String,
    val countryCode: String,
    val fieldList: List<Field>?,
    val image: String,
    val withdrawMethod: Int,
    val withdrawMethodName: String,
    val subFlag: Int //是否有子级
)
