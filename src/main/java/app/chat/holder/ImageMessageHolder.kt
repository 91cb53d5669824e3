/*
 * Binds one chat message whose content is an image into a list row. The row's views are found once
 * when the holder is built, and each call to bind fills them for the message at position. The base
 * class draws the time header and the send status, ImageLoader2 loads the picture through Glide,
 * and a tap on the image passes the whole list and position to openImageViewer.
 */
package app.chat.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.ChatItemListener
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.util.MsgBean
import com.valrenor.shopsave.utils.time.XFormatTimeUtil
import image.ImageLoader2
import com.bumptech.glide.Glide

class ImageMessageHolder(itemView:View, context:Context, listener: ChatItemListener, xFormatTimeUtil: XFormatTimeUtil) :
    MessageViewHolder(itemView, context, listener, xFormatTimeUtil){
    /**
     * 聊天时间布局
     */
    private val timeLayout =itemView.findViewById<RelativeLayout>(R.id.chat_time_layout)
    private val timeText = itemView.findViewById<TextView>(R.id.chat_time_text)
    private val contentImage = itemView.findViewById<ImageView>(R.id.chat_item_msg_image)
    private val errorIcon = itemView.findViewById<ImageView>(R.id.chat_send_error_image)
    private val progressBar = itemView.findViewById<ProgressBar>(R.id.prog_send_message)

    override fun bind(
        messages: List<MsgBean>,
        position: Int
    ){
        // position must index into messages, or this lookup throws before any view is touched.
        val dataModel = messages[position]
        // For image messages, postContent is used as the image source, with the same default
        // drawable shown as placeholder and on error.
        val msg = dataModel.msg
        // 添加时间点
        super.bindTimeHeader(timeLayout,timeText,messages,position)
        // 设置发送状态
        updateSendStatus(progressBar,errorIcon,dataModel)
        // 设置图片
        ImageLoader2.load(
            msg.postContent,
            context,
            Glide.with(context),
            R.drawable.icon_default_corner,
        )
            .error(R.drawable.icon_default_corner)
            .into(contentImage)
        // Each bind sets a new listener that captures this bind's list and position.
        contentImage.setSingleClickListener {
            openImageViewer(messages, position)
        }
    }
}
