package com.valrenor.shopsave.bean

/**
 * 聊天实体类
 */
data class ChartBean(
    val adminId: Long = 0,        //管理员id
    val createTime: String = "",  //创建时间
    val createUserId: Long = 0,   //创建用户id
    val id: Long = 0,             //id
    val messageType: Int = 0,     //消息类型
    val postContent: String = "", //发送的内容
    val receiverType: Int = 0,    //接收类型
    val senderImage: String = "", //发送者头像
    val senderName: String = "",  //发送者名字
    val status: Int = 0,          //状态
    val updateTime: String = "",  //更新时间
    val updateUserId: Long = 0,   //更新用户id
    val userId: Long = 0,          //用户id
    val faqList: List<FAQListBean>? = null,
    val categoryType: Int = 1,
    val msgLocalId: Long = 0
)
