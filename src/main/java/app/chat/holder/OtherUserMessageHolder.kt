/*
 * Binds a text message sent by another user into a list row, showing the time header, the sender's
 * name, the sender's avatar cropped to a circle, and the message text with long-press copy and
 * links made from URLs. Unlike the other two holders here, it never calls updateSendStatus and has
 * no progress or error views. Views are found once at construction, and bind fills them for
 * messages[position].
 */
package app.chat.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.ChatItemListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.util.MsgBean
import com.valrenor.shopsave.utils.time.XFormatTimeUtil
import image.ImageLoader2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class OtherUserMessageHolder(
    itemView: View, context: Context, listener: ChatItemListener,
    xFormatTimeUtil: XFormatTimeUtil
) : MessageViewHolder(itemView, context, listener, xFormatTimeUtil) {
    /**
     * 聊天时间布局
     */
    private val timeLayout =itemView.findViewById<RelativeLayout>(R.id.chat_time_layout)
    private val timeText = itemView.findViewById<TextView>(R.id.chat_time_text)
    private val senderName = itemView.findViewById<TextView>(R.id.chat_other_name_text)
    private val senderAvatar = itemView.findViewById<ImageView>(R.id.chat_other_head_image)
    private val messageText = itemView.findViewById<TextView>(R.id.chat_message_text)

    override fun bind(messages: List<MsgBean>, position: Int) {
        super.bindTimeHeader(timeLayout,timeText,messages,position)
        // copyText returns the Boolean that tells Android whether the long click was consumed.
        messageText.setOnLongClickListener { copyText(messageText) }
        val msg = messages[position].msg
        senderName.setText(msg.senderName)
        // The round default head drawable serves as both placeholder and error image, and
        // CircleCrop crops the loaded bitmap to a circle.
        ImageLoader2.load(
            msg.senderImage,
            context,
            Glide.with(context),
            R.drawable.icon_default_head_circle_round
        ).error(R.drawable.icon_default_head_circle_round)
            .transform(CircleCrop())
            .into(senderAvatar)
        messageText.setText(msg.postContent)
        // linkifyUrls runs after setText so that it acts on this message's text and not on the
        // text a recycled row held before.
        linkifyUrls(messageText)
    }
}
