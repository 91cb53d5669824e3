/*
 * Maps each chat message to one of five row types and builds the matching view holder for a
 * RecyclerView. getItemViewType reads receiverType and messageType from the item's msg,
 * onCreateViewHolder inflates a layout and holder for that type, and onBindViewHolder hands the
 * whole item list and the position to the holder. Every holder receives the same context, listener
 * and XFormatTimeUtil instance, so setListener must run before the first row is created.
 */
package app.chat

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import app.chat.holder.ChatImageViewHolder
import app.chat.holder.FaqViewHolder
import app.chat.holder.ImageMessageHolder
import app.chat.holder.MessageViewHolder
import app.chat.holder.OtherUserMessageHolder
import app.chat.holder.TextMessageHolder
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.util.MsgBean
import adapter.ViewInflater
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

/**
 * 聊天消息 Adapter
 *
 */
class ChatMessageAdapter(private val context: Context) : BaseListAdapter<MsgBean>() {

    //文字
    private val SENT_TEXT = 11
    private val RECEIVED_TEXT = 12

    //图片
    private val SENT_IMAGE = 13
    private val RECEIVED_IMAGE = 14

    //FAQ
    private val FAQ_LAYOUT = 15

    /**
     * One XFormatTimeUtil is created per adapter and passed to every holder it makes, rather than
     * one per row.
     */
    private val sharedPool = XFormatTimeUtil()

    /**
     * Read in onCreateViewHolder for every holder; if setListener has not been called by then,
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var mListener: ChatItemListener

    fun setListener(listener: ChatItemListener) {
        mListener = listener
    }

    /**
     * receiverType 1 yields the sent types and 2 the received types, with messageType 3 selecting
     * the image variant and any other messageType falling back to text; any other receiverType is
     * shown as an FAQ row. For example receiverType 2 with messageType 3 returns 14, which
     * onCreateViewHolder turns into an ImageMessageHolder on the right picture layout.
     */
    override fun getItemViewType(position: Int): Int {
        val msg = items[position].msg
        return when (msg.receiverType) {
            1 -> if (msg.messageType == 1) {
                SENT_TEXT
            } else if (msg.messageType == 3) {
                SENT_IMAGE
            } else {
                SENT_TEXT
            }

            2 -> {
                when (msg.messageType) {
                    1 -> {
                        RECEIVED_TEXT
                    }

                    3 -> {
                        RECEIVED_IMAGE
                    }

                    else -> {
                        RECEIVED_TEXT
                    }
                }
            }

            else -> {
                FAQ_LAYOUT
            }
        }
    }


    /**
     * The cast assumes every holder from onCreateViewHolder is a MessageViewHolder; a holder that
     * is not makes this throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MessageViewHolder).bind(items, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SENT_TEXT -> {
                //发给对方的文字消息
                val itemView = ViewInflater.inflate(
                    parent,
                    R.layout.item_rv_chat_left_text,
                    parent,
                    false,
                    "from(parent.context).inflate(R.layout.item_rv_chat_left_text, parent, false)"
                )
                OtherUserMessageHolder(itemView, context, mListener, sharedPool)
            }

            RECEIVED_TEXT -> {
                //别人发过来的文字消息
                val itemView = ViewInflater.inflate(
                    parent,
                    R.layout.item_rv_chat_right_text,
                    parent,
                    false,
                    "from(parent.context).inflate(R.layout.item_rv_chat_right_text, parent, false)"
                )
                TextMessageHolder(itemView, context, mListener, sharedPool)
            }

            SENT_IMAGE -> {
                //发给对方的图片消息
                val itemView = ViewInflater.inflate(
                    parent,
                    R.layout.item_rv_chat_left_pic,
                    parent,
                    false,
                    "from(parent.context).inflate(R.layout.item_rv_chat_left_pic, parent, false)"
                )
                ChatImageViewHolder(itemView, context, mListener, sharedPool)
            }

            RECEIVED_IMAGE -> {
                //接收到的图片
                val itemView = ViewInflater.inflate(
                    parent,
                    R.layout.item_rv_chat_right_pic,
                    parent,
                    false,
                    "from(parent.context).inflate(R.layout.item_rv_chat_right_pic, parent, false)"
                )
                ImageMessageHolder(itemView, context, mListener, sharedPool)
            }

            FAQ_LAYOUT -> {
                //FAQ 消息
                val itemView = ViewInflater.inflate(
                    parent,
                    R.layout.item_rv_chat_faq,
                    parent,
                    false,
                    "from(parent.context).inflate(R.layout.item_rv_chat_faq, parent, false)"
                )
                FaqViewHolder(itemView, context, mListener, sharedPool)
            }

            else -> {
                // Fallback for any view type outside 11 to 15, built the same way as SENT_TEXT;
                // getItemViewType as written only returns those five values.
                val itemView = ViewInflater.inflate(
                    parent,
                    R.layout.item_rv_chat_left_text,
                    parent,
                    false,
                    "from(parent.context).inflate(R.layout.item_rv_chat_left_text, parent, false)"
                )
                OtherUserMessageHolder(itemView, context, mListener, sharedPool)
            }
        }
    }

}
