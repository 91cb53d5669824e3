/*
 * Describes one push notification switch; all fields have defaults and only status is mutable.
 */
package com.valrenor.shopsave.bean

data class PushSwitchBean(val pushSwitchName: String = "",  //推送通知名称
                          val description: String = "", //推送通知说明
                          val pushSwitchType: Int = 0, //推送通知类型
                          var status: Int = 0 //推送通知状态|0=关闭，1=开启
)
