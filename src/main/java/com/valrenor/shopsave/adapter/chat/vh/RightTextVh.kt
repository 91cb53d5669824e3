/*
 * Binds an outgoing text message in a chat list. RightTextVh reads the MsgBean at the given
 * position and lets CommonChatVh helpers fill the time row and send-status views. It then attaches
 * the long-click handler to tv_msg and shows postContent as its text.
 */
package com.valrenor.shopsave.adapter.chat.vh

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.chat.OnMsgListener
import com.valrenor.shopsave.bean.util.MsgBean
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

/**
 * right-text-vh
 */
class RightTextVh(itemView: View, context:Context, listener: OnMsgListener, xFormatTimeUtil: XFormatTimeUtil): CommonChatVh(itemView,context,listener,xFormatTimeUtil){

    private val rl_time:RelativeLayout = itemView.findViewById(R.id.rl_time)
    private val tv_time:TextView = itemView.findViewById(R.id.tv_time)
    private val tv_msg:TextView=itemView.findViewById(R.id.tv_msg)
    private val iv_error:ImageView = itemView.findViewById(R.id.iv_error)
    private val pb_progress:ProgressBar = itemView.findViewById(R.id.pb_progress)

    override fun setData(list: MutableList<MsgBean>, position: Int) {
        val msgBean=list[position]
        showTime(rl_time,tv_time,list,position)
        setPostStatus(pb_progress,iv_error,msgBean)
        longClickListener(tv_msg)
        tv_msg.text=msgBean.msg.postContent
        // This is called after the text is assigned, so whatever it does to tv_msg works on this
        // message's content and not on text left from a recycled row.
        setLinkClickable(tv_msg)
    }

}
