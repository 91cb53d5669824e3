/*
 * Holds commission rates, invitation and VIP counts, allowance and monthly settlement amounts tied
 * to a vipId and vipLevel; all eighteen properties are read-only and non-null.
 */
package com.valrenor.shopsave.bean

/**
 * Money and rate fields are Double, so any arithmetic on them carries binary floating-point
 * rounding.
 */
data class VipMoneyInfo(
    val countryCode: String,
    val firstInvitationCount: Int,
    val firstLevelCommissionRate: Double,
    val firstLevelVips: Int,
    val firstSecondLevelVips: Int,
    val monthlyHasSettlementCommission: Double,
    val monthlySettlementCommission: Double,
    val secondInvitationCount: Int,
    val secondLevelCommissionRate: Double,
    val selfAllowance: Double,
    val selfShareCommissionRate: Double,
    val subordinatePackMaxNum: Int,
    val subordinatePackMinNum: Int,
    val subordinateSelfPackNum: Int,
    val teamCommissionCoefficient: Double,
    val teamCommissionRate: Double,
    val vipId: Int,
    val vipLevel: Int
)
