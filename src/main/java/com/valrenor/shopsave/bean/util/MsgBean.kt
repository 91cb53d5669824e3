package com.valrenor.shopsave.bean.util

import com.valrenor.shopsave.bean.ChartBean

/**
 * 消息bean
 *
 * @property msgStatus 消息状态 0请求成功  1请求失败
 * @property msg 消息本体
 * @constructor
 */
data class MsgBean(
    var msgStatus: Int = 0,
    var msg: ChartBean
)
