/*
 * Holds one store record; as a data class, its equality, hashCode, copy and toString are generated
 * from every constructor field.
 */
package com.valrenor.shopsave.bean

/**
 * favoriteFlag is the only var, so it can change after construction, while cashList and coupon are
 * the only nullable fields that callers must null-check.
 */
data class AlderelStoreBean(
    val avgMoneyTransferDescription: String,
    val avgMoneyTransferTime: Int,
    val campaignId: Long,
    val id: Long,
    val cashList: List<Cash>?,
    val connectionStatus: String,
    val coupon: Coupon?,
    val currencyCode: String,
    val description: String,
    val discountType: Int,
    var favoriteFlag: Int,
    val gotolink: String,
    val image: String,
    val maxSize: Double,
    val minSize: Double,
    val name: String,
    val rating: Double,
    val regions: String,
    val ruleDescription: String,
    val siteUrl: String,
    val status: String,
    val maxSizeFormat: String,
    val minSizeFormat: String,
    val shopType: Int
)
