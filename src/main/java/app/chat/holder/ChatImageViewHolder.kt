package app.chat.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.ChatItemListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.util.MsgBean
import d3.i_2
import d3.j_2
import q2.b_2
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

    private val context2: Context = context
    private val timeLayout: RelativeLayout = itemView.findViewById(R.id.time_rl)
    private val timeText: TextView = itemView.findViewById(R.id.time_tv)
    private val senderName: TextView = itemView.findViewById(R.id.sender_name)
    private val avatar: ImageView = itemView.findViewById(R.id.avatar)
    private val postImage: ImageView = itemView.findViewById(R.id.ivAlbum)

    override fun bind(beans: List<MsgBean>, index: Int) {
        // The time header is bound first, with the same header rule as other message types.
        bindTimeHeader(timeLayout, timeText, beans, index)

        val bean = beans[index]
        val msg = bean.msg

        senderName.text = msg.senderName
        val loader1 = b_2.d(context2)
        // The same placeholder drawable is passed to both load and i for the avatar.
        ImageLoader2.load(msg.senderImage, context2, loader1, R.drawable.defayult_img)
            .i(R.drawable.defayult_img)
            .y(j_2(), true)
            .H(avatar)

        val loader2 = b_2.d(context2)
        // The post image uses the product placeholder instead of the avatar's default.
        ImageLoader2.load(msg.postContent, context2, loader2, R.drawable.ic_product_placeholder)
            .i(R.drawable.ic_product_placeholder)
            .y(i_2(), true)
            .H(postImage)

        postImage.setSingleClickListener {
            // The viewer gets the whole list and this index, so it can open at this image among
            // every image message.
            openImageViewer(beans, index)
        }
    }
}
