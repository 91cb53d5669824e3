/*
 * Binds a text message together with its send status. bind fills the time header, passes the
 * progress bar, error icon and message to updateSendStatus, then sets the text with long-press
 * copy and links made from URLs. The text handling matches OtherUserMessageHolder, but this row
 * has no sender name or avatar.
 */
package app.chat.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.ChatItemListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.util.MsgBean
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

class TextMessageHolder(itemView: View, context: Context,listener: ChatItemListener, xFormatTimeUtil: XFormatTimeUtil) : MessageViewHolder(
    itemView,
    context,
    listener,xFormatTimeUtil
) {
    /**
     * 聊天时间布局
     */
    private val timeLayout =itemView.findViewById<RelativeLayout>(R.id.chat_time_layout)
    private val timeText = itemView.findViewById<TextView>(R.id.chat_time_text)
    private val messageText = itemView.findViewById<TextView>(R.id.chat_message_text)
    private val errorIcon = itemView.findViewById<ImageView>(R.id.chat_send_error_image)
    private val progressBar = itemView.findViewById<ProgressBar>(R.id.prog_send_message)
    override fun bind(messages: List<MsgBean>, position: Int) {
        val dataModel = messages[position]
        super.bindTimeHeader(timeLayout,timeText,messages,position)
        super.updateSendStatus(progressBar,errorIcon,dataModel)
        // The lambda returns copyText's Boolean as the long-click consumed flag.
        messageText.setOnLongClickListener{ copyText(messageText) }
        messageText.setText(dataModel.msg.postContent)
        // Called after setText so that it works on this message's content.
        linkifyUrls(messageText)
    }
}
