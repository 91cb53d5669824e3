/*
 * Holds one message summary: latest text, unread count, status and type.
 */
package com.valrenor.shopsave.bean

data class AllNewMsgBean  constructor(
    val latestMsg: String,
    val msgNotReadNum: Int,
    val msgStatus: Int,
    val msgType: Int
)
