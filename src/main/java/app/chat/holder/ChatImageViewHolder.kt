/*
 * Binds one image message row: the shared time header, the sender's name, a circle-cropped avatar
 * and the posted image, each image falling back to a placeholder drawable while loading and on
 * error. Tapping the posted image hands the whole message list and this row's index to
 * openImageViewer, which gathers each messageType 3 message's postContent and opens the viewer at
 * this one.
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
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.time.XFormatTimeUtil
import image.ImageLoader2

/**
 * ViewHolder for image messages.
 */
class ChatImageViewHolder(
    itemView: View,
    context: Context,
    listener: ChatItemListener,
    timeFormatter: XFormatTimeUtil
) : MessageViewHolder(itemView, context, listener, timeFormatter) {

    private val timeLayout: RelativeLayout = itemView.findViewById(R.id.time_rl)
    private val timeText: TextView = itemView.findViewById(R.id.time_tv)
    private val senderName: TextView = itemView.findViewById(R.id.sender_name)
    private val avatar: ImageView = itemView.findViewById(R.id.avatar)
    private val postImage: ImageView = itemView.findViewById(R.id.ivAlbum)

    override fun bind(beans: List<MsgBean>, index: Int) {
        // The full list and index are passed because the header compares this message's createTime
        // with the previous message's.
        bindTimeHeader(timeLayout, timeText, beans, index)

        val bean = beans[index]
        val msg = bean.msg

        senderName.text = msg.senderName
        // The same placeholder drawable is passed to both load and error for the avatar.
        ImageLoader2.load(msg.senderImage, context, Glide.with(context), R.drawable.defayult_img)
            .error(R.drawable.defayult_img)
            .transform(CircleCrop())
            .into(avatar)

        ImageLoader2.load(msg.postContent, context, Glide.with(context), R.drawable.ic_product_placeholder)
            .error(R.drawable.ic_product_placeholder)
            .transform(CenterInside())
            .into(postImage)

        // Set again on every bind so a recycled holder opens the viewer for its current row; e.g.
        // message types [1,3,1,3] with index 3 give imagePosition 1.
        postImage.setSingleClickListener {
            openImageViewer(beans, index)
        }
    }
}
