/*
 * Immutable record for one team member: contact and invitation fields, vipLevel, and month and
 * today totals, each held as a Double and as a preformatted String.
 */
package com.valrenor.shopsave.bean

data class TeamBean(
    val directInvitationCount: Int,
    val email: String,
    val headIcon: String,
    val invitorName: String,
    val isDirect: Int,
    val phone: String,
    val registerTime: String,
    val totalAmountMonth: Double,
    val totalAmountToday: Double,
    val totalAmountMonthFormat: String,
    val totalAmountTodayFormat: String,
    val userName: String,
    val userUUid: String,
    val vipLevel: Int
)
