/*
 * Binds an image message on the left side. It shows a time header from the shared helper, the
 * sender's name and circle-cropped avatar, and the message image loaded from postContent, which
 * opens ShowImgActivity through showPicView on tap.
 */
package com.valrenor.shopsave.adapter.chat.vh

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.chat.OnMsgListener
import com.valrenor.shopsave.bean.ChartBean
import com.valrenor.shopsave.bean.util.MsgBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

/**
 * 左边是客服 右边是用户
 */
class LeftPicVh(
    itemView: View,
    private val context: Context,
    listener: OnMsgListener,
    xFormatTimeUtil: XFormatTimeUtil
) : CommonChatVh(itemView, context, listener, xFormatTimeUtil) {

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    private val rl_time = itemView.findViewById<RelativeLayout>(R.id.rl_time)
    private val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
    private val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
    private val iv_avatar = itemView.findViewById<ImageView>(R.id.iv_avatar)
    private val iv_msg = itemView.findViewById<ImageView>(R.id.iv_msg)


    override fun setData(list: List<MsgBean>, position: Int) {
        showTime(rl_time, tv_time, list, position)

        val bean = list[position].msg

        // The parameter shadows the outer bean; both refer to the same message.
        fun setValuePic(bean: ChartBean) {
            tv_name.text = bean.senderName

            Glide.with(context).load(bean.senderImage)
                .placeholder(R.mipmap.ic_defalut_cir)
                .error(R.mipmap.ic_defalut_cir)
                .transform(CircleCrop())
                .into(iv_avatar)

            // The placeholder and error image fill the slot while loading or after a failed load,
            // so the row does not sit empty.
            Glide.with(context).load(bean.postContent)
                .placeholder(R.mipmap.ic_defalut_8)
                .error(R.mipmap.ic_defalut_8)
                .transform(CenterInside())
                .into(iv_msg)
        }


        setValuePic(bean)
        // The click listener is replaced on each bind, so it always uses the current list and
        // position.
        iv_msg.setSingleClickListener {
            showPicView(list, position)
        }
    }


}
