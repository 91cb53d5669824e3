/*
 * Binds a text message on the left side. It shows a time header, the sender's name and
 * circle-cropped avatar, and the message text, which can be copied by long press and has its links
 * made clickable.
 */
package com.valrenor.shopsave.adapter.chat.vh

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.chat.OnMsgListener
import com.valrenor.shopsave.bean.ChartBean
import com.valrenor.shopsave.bean.util.MsgBean
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

class LeftTextVh(
    itemView: View,
    private val context: Context,
    listener: OnMsgListener,
    xFormatTimeUtil: XFormatTimeUtil
) : CommonChatVh(itemView, context, listener, xFormatTimeUtil) {

    private val rl_time = itemView.findViewById<RelativeLayout>(R.id.rl_time)
    private val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
    private val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
    private val iv_avatar = itemView.findViewById<ImageView>(R.id.iv_avatar)
    private val tv_msg = itemView.findViewById<TextView>(R.id.tv_msg)

    override fun setData(list: List<MsgBean>, position: Int) {
        showTime(rl_time, tv_time, list, position)

        // This is registered before the text is set, which works because the copy reads the text
        // when pressed, not at registration.
        longClickListener(tv_msg)

        val bean = list[position].msg
        //设置value 显示
        fun setValueText(bean: ChartBean) {
            tv_name.text = bean.senderName

            Glide.with(context).load(bean.senderImage)
                .placeholder(R.mipmap.ic_defalut_cir)
                .error(R.mipmap.ic_defalut_cir)
                .transform(CircleCrop())
                .into(iv_avatar)

            // The text has to be in place before setLinkClickable runs, because that method scans
            // view.text and returns early when it is empty.
            tv_msg.text = bean.postContent
            //link
            setLinkClickable(tv_msg)
        }

        setValueText(bean)
    }


}
