/*
 * Holds one order push message and its Jump target.
 */
package com.valrenor.shopsave.bean

data class SelfPushOrderBean(
    val createTime: String,
    val id: Long,
    val infoContent: String,
    val infoTitle: String,
    val noticeContent: String,
    val noticeTitle: String,
    val ordernum: String,
    var status: Int,
    val updateTime: String,
    val jump: Jump
)
