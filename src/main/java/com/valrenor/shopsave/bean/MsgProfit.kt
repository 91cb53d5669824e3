/*
 * Holds one profit message; only status is mutable, and changing it also changes this object's
 * equality and hash code.
 */
package com.valrenor.shopsave.bean

data class MsgProfit(
    val countryCode: String,
    val createTime: String,
    val contentImg: String,
    val content: String,
    val jump: Jump,
    val msgId: Long,
    val msgTime: String,
    val profitType: Int,
    var status: Int,
    val title: String,
    val type: Int
)
