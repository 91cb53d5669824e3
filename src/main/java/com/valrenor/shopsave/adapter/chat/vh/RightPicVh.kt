/*
 * Binds an outgoing image message in a chat list. RightPicVh looks up its child views once. Each
 * setData call reads the MsgBean at the given position and passes the time row and send-status
 * views to CommonChatVh helpers. It then loads postContent into iv_msg with Glide and makes a tap
 * on the image call showPicView.
 */
package com.valrenor.shopsave.adapter.chat.vh

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.chat.OnMsgListener
import com.valrenor.shopsave.bean.util.MsgBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

/**
 * right-pic-vh
 */
class RightPicVh(itemView: View, private val context: Context, listener: OnMsgListener, xFormatTimeUtil: XFormatTimeUtil) : CommonChatVh(itemView,context,listener,xFormatTimeUtil){

    /**
     * These views are found once per holder, so later binds of a recycled row reuse the same
     * references.
     */
    private val rl_time:RelativeLayout = itemView.findViewById(R.id.rl_time)
    private val tv_time:TextView = itemView.findViewById(R.id.tv_time)
    private val iv_msg:ImageView = itemView.findViewById(R.id.iv_msg)
    private val iv_error:ImageView = itemView.findViewById(R.id.iv_error)
    private val pb_progress:ProgressBar = itemView.findViewById(R.id.pb_progress)

    override fun setData(list: MutableList<MsgBean>, position: Int) {
        val msgBean=list[position]
        showTime(rl_time,tv_time,list,position)
        setPostStatus(pb_progress,iv_error,msgBean)

        // One default drawable serves as both the loading placeholder and the error image, so a
        // source that fails to load looks the same as one still loading.
        Glide.with(context).load(msgBean.msg.postContent).placeholder(R.mipmap.ic_defalut_8).error(R.mipmap.ic_defalut_8).into(iv_msg)
        iv_msg.setSingleClickListener {
            // The whole list and position go to showPicView, not just this bean, and the listener
            // is set again on every bind so it uses the current row.
            showPicView(list,position)
        }
    }



}
