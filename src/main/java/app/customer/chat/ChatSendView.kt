package app.customer.chat

import com.valrenor.shopsave.bean.util.SendMsgBean

/**
 * The view of [ChatMessageSender]: loading state and errors tagged with the request path, and the outcome of each sent message.
 */
interface ChatSendView {
    fun onRequestLoading(apiType: String, isLoading: Boolean)

    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onSendMessageFailed(msg: String, upData: SendMsgBean)

    fun onSendMessageSuccess(msg: String?, upData: SendMsgBean)
}
