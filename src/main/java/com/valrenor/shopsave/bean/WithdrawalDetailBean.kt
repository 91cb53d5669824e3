/*
 * Immutable record of one withdrawal's details: amounts and fee, destination account and address,
 * status and time.
 */
package com.valrenor.shopsave.bean

/**
 * Each amount (money, serviceFee, actualMoney) is held both as a Double and as a preformatted
 * String; nothing here keeps the two in step.
 */
data class WithdrawalDetailBean(
        val actualMoney: Double,
        val actualMoneyFormat: String,
        val address: String,
        val bankName: String,
        val bankcardNo: String,
        val businessEntity: String,
        val city: String,
        val countryName: String,
        val id: Long,
        val money: Double,
        val moneyFormat: String,
        val paypalEmail: String,
        val remark: String,
        val serviceFee: Double,
        val serviceFeeFormat: String,
        val status: Int,
        val userUuId: String,
        val withdrawMethod: Int,
        val withdrawalTime: String,
        val zipCode: String
)
