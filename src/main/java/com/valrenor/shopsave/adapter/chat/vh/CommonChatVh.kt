/*
 * Base holder for chat rows, offering helpers that concrete rows call from their setData
 * overrides. The helpers cover a time header shown only when a message is far enough in time from
 * the previous one, long-press copying, clickable links, a sending or failed indicator, and
 * opening an image viewer over all image messages. Each helper sets visibilities both ways, so a
 * recycled holder does not keep the previous message's state. Actions that leave the row go
 * through the optional OnMsgListener.
 */
package com.valrenor.shopsave.adapter.chat.vh

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.util.ShowImgActivity
import com.valrenor.shopsave.adapter.chat.OnMsgListener
import com.valrenor.shopsave.bean.util.MsgBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.others.old.SystemServiceUtils
import com.valrenor.shopsave.utils.others.span.XLinkifyUtil
import com.valrenor.shopsave.utils.others.span.XURLSpan
import com.valrenor.shopsave.utils.time.FormatTimeHelp
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

abstract class CommonChatVh(
    itemView: View,
    private val context: Context,
    val listener: OnMsgListener?,
    private val xFormatTimeUtil: XFormatTimeUtil
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The default does nothing; subclasses override it to bind the message at position.
     */
    open fun setData(list: List<MsgBean>, position: Int) {
    }

    /**
     * 时间
     */
    fun showTime(view: View, tv: TextView, listBeans: List<MsgBean>, position: Int) {
        val item = listBeans[position]
        var time = item.msg.createTime
        // The first row has no predecessor, so an empty string forces the header on.
        var timeLast = if (position <= 0) {
            ""
        } else {
            listBeans[position - 1].msg.createTime
        }

        if (TextUtils.isEmpty(timeLast)) {
            time = FormatTimeHelp.getMMdd2(time, context)
        } else if (xFormatTimeUtil.getTimeDifferenceHour(timeLast, time) > 0.15) {
            time = FormatTimeHelp.getMMdd2(time, context)
        } else {
            time = ""
        }

        if (TextUtils.isEmpty(time)) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            tv.text = time
        }
    }

    /**
     * 长按复制文字
     */
    fun longClickListener(view: TextView) {
        // Returning true consumes the long press. The text is read at press time, so it copies
        // whatever the row shows then.
        view.setOnLongClickListener {
            SystemServiceUtils.copyTextToClipBoard(itemView.context, view.text.toString())
            listener?.vhToastInfo(context.getString(R.string.copied_text), 1)
            true
        }
    }

    /**
     * 文字link识别点击
     */
    fun setLinkClickable(view: TextView) {
        if (TextUtils.isEmpty(view.text)) return
        val linkSpecs = XLinkifyUtil.findLinkSpec(view.text)
        // Found ranges are spanned on a copy of the text, and the copy then replaces it.
        // LinkMovementMethod is needed for taps on those spans to be delivered.
        val mSpannableString = SpannableString.valueOf(view.text)
        for (span in linkSpecs) {
            mSpannableString.setSpan(XURLSpan(span.url), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = mSpannableString
        view.movementMethod = LinkMovementMethod.getInstance()
    }


    /**
     * 消息状态
     * 1:发送中 2:发送失败
     */
    fun setPostStatus(progressbar: ProgressBar, iv_error: ImageView, bean: MsgBean) {
        // Both indicators are hidden first, so a reused holder only shows the one that matches
        // msgStatus.
        progressbar.visibility = View.GONE
        iv_error.visibility = View.GONE
        when (bean.msgStatus) {
            1 -> {
                progressbar.visibility = View.VISIBLE
            }
            2 -> {
                iv_error.visibility = View.VISIBLE
            }
            else -> {

            }
        }

        iv_error.setSingleClickListener {
            // The status is checked again at click time, so a tap triggers a resend only while the
            // message is still marked failed.
            if (bean.msgStatus == 2) {
                listener?.vhPostAgin(bean)
            }
        }

    }


    /**
     * 预览图片都传进去
     */
    fun showPicView(list: List<MsgBean>, position: Int) {
        // Builds the list of postContent from every messageType 3 message and records the index
        // the tapped message got in it; for example, types [1,3,1,3] with position 3 give two
        // images and newPosition 1.
        var newPosition = 0
        var per = 0
        val listStr = arrayListOf<String>()
        list.forEach {
            if (it.msg.messageType == 3) {
                listStr.add(it.msg.postContent)
            }
            if (per == position) {
                newPosition = listStr.size - 1
            }
            per++
        }
        ShowImgActivity.start(context, newPosition, listStr, true)
    }


}
