/*
 * Declares the callbacks that chat row holders use to pass FAQ requests, resends of failed
 * messages and toast text back to their host.
 */
package com.valrenor.shopsave.adapter.chat

import com.valrenor.shopsave.bean.util.MsgBean

interface OnMsgListener {
    // 请求 faq
    fun vhGetFaq(content: String, faqContentId: Long, faqTypeId: Long, faqTypeLevel: Int)

    // 消息重发
    fun vhPostAgin(bean: MsgBean)

    // toast
    fun vhToastInfo(msg: String, type: Int)

}
