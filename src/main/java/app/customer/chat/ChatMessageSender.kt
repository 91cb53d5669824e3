/*
 * Sends one chat message built from a SendMsgBean and reports back to the ChatSendView. Success
 * and failure both pass the original bean, so the view can match the reply to the message it
 * shows.
 */
package app.customer.chat

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.util.SendMsgBean

/**
 * 发送聊天消息 / Send chat message
 */
class ChatMessageSender(
    private val context: Context,
    private val view: ChatSendView
) {
    fun sendMessage(upData: SendMsgBean) {
        val observable = ApiServiceFactory.getService(context).postSendMsg(upData.toMap().toMutableMap())
        ContextBinder.bindContext(
            context,
            "context",
            context,
            observable
        )
            .subscribe(object : BaseObserver<String>(context, "customerChat/post_sendMsg") {
                override fun showError(errorCode: Int, errorMsg: String) {
                    // A failure is reported twice: first as a send failure with the message and
                    // bean, then as a generic request error with the endpoint key.
                    view.onSendMessageFailed(errorMsg, upData)
                    view.onRequestError("customerChat/post_sendMsg", errorCode, errorMsg)
                }

                override fun showLoading(loading: Boolean) {
                    view.onRequestLoading("customerChat/post_sendMsg", loading)
                }

                override fun onSuccess(baseData: BaseData<String>, code: Int) {
                    view.onSendMessageSuccess(baseData.data, upData)
                }
            })
    }
}
