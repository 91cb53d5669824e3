package com.valrenor.shopsave.bean.util

/**
 * 发送 消息 SendMsgBean
 */
data class SendMsgBean(
    var adminId: Long,//admin_id
    var messageType: Int,//messageType 消息类型 1文本消息 2图片消息
    var postContent: String,//postContent 消息内容
    var receiverType: Int,//receiverType 接收者类型 1主播端 2商业端
    var senderImage: String?,//senderImage 发送者Image
    var senderName: String?,//senderName 发送者名称
    var categoryType: Int = 1,//categoryType 消息分类，1聊天消息，2语音消息+规则回复 默认为:1
    var extraContent: String = "",//extraContent 扩展字段(规则回复、订单id等，设计为JSON格式)
    var msgLocalId: Long = 0L,//聊天数据本地唯一id / 订单id / 规则数据本地唯一id  默认为:0
) {
     /**
      * requestBody
      */
     fun  toMap(): Map<String, Any> {
          // msgLocalId is kept on this object only and is not put into the request body. The map
          // keeps keys in insertion order.
          val data = mutableMapOf<String, Any>()
          data["adminId"] = adminId
          data["messageType"] = messageType
          data["postContent"] = postContent
          data["receiverType"] = receiverType
          // The map cannot hold null, so a missing image or name is sent as an empty string.
          data["senderImage"] = senderImage ?: ""
          data["senderName"] = senderName ?: ""
          data["categoryType"] = categoryType
          data["extraContent"] = extraContent
          return data
     }
}
