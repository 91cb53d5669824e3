/*
 * Turns a list of chat messages into RecyclerView rows of five kinds. getItemViewType reads each
 * message's receiverType and messageType to pick one of the companion codes, onCreateViewHolder
 * inflates the matching layout and holder for that code, and onBindViewHolder hands the whole list
 * plus the position to the holder's setData. Every holder receives the same context, listener and
 * one shared XFormatTimeUtil instance. setListener has to be called before the first row is
 * created, because mListener is lateinit and is read in onCreateViewHolder.
 */
package com.valrenor.shopsave.adapter.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.chat.vh.CommonChatVh
import com.valrenor.shopsave.adapter.chat.vh.FAQVh
import com.valrenor.shopsave.adapter.chat.vh.LeftPicVh
import com.valrenor.shopsave.adapter.chat.vh.LeftTextVh
import com.valrenor.shopsave.adapter.chat.vh.RightPicVh
import com.valrenor.shopsave.adapter.chat.vh.RightTextVh
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.util.MsgBean
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

class ChatRvAdapter(private val context: Context) : BaseRvAdapter<MsgBean>() {

    /**
     * View-type codes; getItemViewType returns them and onCreateViewHolder matches on them, so
     * they only need to be distinct from each other.
     */
    companion object {
        const val leftText = 11
        const val rightText = 12
        const val leftPic = 13
        const val rightPic = 14
        const val faq = 15
    }

    private lateinit var mListener: OnMsgListener
    /**
     * Created once per adapter and passed to every holder, so all rows share it for their
     * time-header comparisons.
     */
    private val mXFormatTimeUtil = XFormatTimeUtil()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            leftText -> {
                return LeftTextVh(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_rv_chat_left_text, parent, false), context, mListener, mXFormatTimeUtil
                )
            }
            rightText -> {
                return RightTextVh(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_rv_chat_right_text, parent, false), context, mListener, mXFormatTimeUtil
                )
            }
            leftPic -> {
                return LeftPicVh(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_rv_chat_left_pic, parent, false), context, mListener, mXFormatTimeUtil
                )
            }
            rightPic -> {
                return RightPicVh(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_rv_chat_right_pic, parent, false), context, mListener, mXFormatTimeUtil
                )
            }
            faq -> {
                return FAQVh(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_rv_chat_faq, parent, false), context, mListener, mXFormatTimeUtil
                )
            }
            else -> {
                // Unknown codes fall back to the left-text row, so onCreateViewHolder always
                // returns a holder.
                return LeftTextVh(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_rv_chat_left_text, parent, false), context, mListener, mXFormatTimeUtil
                )
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes every holder built in onCreateViewHolder extends CommonChatVh. The full
        // list is passed because holders look at other messages; for example, showTime compares a
        // row with the previous item.
        val vh = holder as CommonChatVh
        vh.setData(mDataList, position)

    }

    override fun getItemViewType(position: Int): Int {
        val msgbean = mDataList[position]
        // receiverType 1 maps to left rows, 2 to right rows, and any other value to the FAQ row
        // whatever its messageType; for example, receiverType 2 with messageType 3 gives rightPic
        // (14).
        return when (msgbean.msg.receiverType) {
            1 -> {
                // 类型 1.文字 3.图片
                when (msgbean.msg.messageType) {
                    1 -> {
                        leftText
                    }
                    3 -> {
                        leftPic
                    }
                    else -> {
                        // Message types other than 1 and 3 are shown as text.
                        leftText
                    }
                }
            }
            2 -> {
                when (msgbean.msg.messageType) {
                    1 -> {
                        rightText
                    }
                    3 -> {
                        rightPic
                    }
                    else -> {
                        rightText
                    }
                }
            }
            else -> {
                faq
            }
        }
    }


    fun setListener(l: OnMsgListener) {
        this.mListener = l
    }
}
