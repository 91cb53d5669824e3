package app.chat

import com.valrenor.shopsave.bean.util.MsgBean

/**
 * Callbacks from the chat rows (app.chat.holder) to the screen that hosts [ChatMessageAdapter]:
 * a tapped FAQ entry, a message to show, and a failed message to send again.
 */
interface ChatItemListener {
    fun onFaqClick(content: String, faqContentId: Long, faqTypeId: Long, faqTypeLevel: Int)

    fun showMessage(msg: String, type: Int)

    fun onResend(bean: MsgBean)
}
