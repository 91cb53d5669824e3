package com.valrenor.shopsave.bean.util

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.bean.Jump

/**
 * 消息设置
 * @property transferField 扩展字段
 * @property visibility 是否显示enabled=不显示  disabled=显示
 * @property pushId 通知id
 * @property pushType  通知类型 payment 支付,other 其它,warn 预警,news 资讯,service 服务通知,logistics 物流订单
 * @property pushLevel 通知等级 1正常 2 紧要
 * @property pushTitle 通知标题
 * @property pushContent 通知正文
 * @property pushTime 通知时间
 * @property bigImg 大图图片
 * @property jump 跳转内容
 * @constructor
 */
data class PushMessageBean(
    var pushId: Int,
    var transferField: JSONObject?,
    var pushLevel: Int,
    var pushType: Int,
    var pushTitle: String,
    var pushContent: String,
    var pushTime: String,
    var visibility: Int,
    var bigImg: String,
    var jump: Jump?
)
