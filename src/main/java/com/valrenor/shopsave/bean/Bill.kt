/*
 * Holds one money record as immutable values: amount and currency, sender and receiver uids, and
 * several status codes.
 */
package com.valrenor.shopsave.bean

/**
 * Time fields stay unparsed strings, and the generated equality and copy cover all fields.
 */
data class Bill(
    val amountId: Int,
    val checkStatus: Int,
    val checkTime: String,
    val createTime: String,
    val createUserId: Long,
    val currencyCode: String,
    val currencySimple: String,
    val fetchStatus: Int,
    val fetchTime: String,
    val fromUid: Int,
    val id: Long,
    val money: Double,
    val payStatus: Int,
    val payTime: String,
    val payType: Int,
    val recordSn: String,
    val remark: String,
    val toUid: Int,
    val type: Int,
    val updateTime: String,
    val updateUserId: Long
)
