package com.valrenor.shopsave.bean

/**
 * 收益记录
 *
 * @property bonusAmount 奖励金额数值
 * @property bonusAmountFormat 预格式化的奖励金额显示字符串
 * @property expireDate 奖励到期日
 * @property headIcon 用户头像URL
 * @property inviteTime 邀请时间
 * @property status 奖励状态
 * @property bonusType 奖励类型
 * @property orderAmount 订单金额
 * @property orderAmountFormat 预格式化的订单金额显示字符串
 * @property userName 用户名称
 * @property userUUid 用户唯一标识
 * @property vipLevel 用户VIP等级
 * @constructor 创建收益记录
 */
data class BonusRecord(
    val bonusAmount: Double,
    val bonusAmountFormat: String,
    val expireDate: String,
    val headIcon: String,
    val inviteTime: String,
    val status: Int,
    val bonusType: Int,
    val orderAmount: Double,
    val orderAmountFormat: String,
    val userName: String,
    val userUUid: String,
    val vipLevel: Int
)
