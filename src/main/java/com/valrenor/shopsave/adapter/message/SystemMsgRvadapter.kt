/*
 * Shows MsgProfit system messages as rows from item_rv_system_msg, tinting the title, detail and
 * status label by read status. A tap sends a read mark with code 6 and the msgId, then follows the
 * jump link. An unread item is then marked read locally and its row is refreshed through
 * changeOneData, and a msg_system_item event is logged.
 */
package com.valrenor.shopsave.adapter.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.MsgProfit
import com.valrenor.shopsave.persenter.product.MarkMsgReadStatusPersenter
import app.intl.JumpHelper
import com.valrenor.shopsave.utils.help.setSingleClickListener
import analytics.EventLogger
import com.valrenor.shopsave.utils.time.FormatTimeHelp

class SystemMsgRvadapter(private val context: Context) : BaseRvAdapter<MsgProfit>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return Vh(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_rv_system_msg,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base implementation runs first, so the colors and texts set below replace anything
        // it applies to the same views.
        super.onBindViewHolder(holder, position)
        val item: MsgProfit = mDataList[position]
        with(holder as Vh) {
            // All three texts share one color for each state, c6 while status is 0 and c4
            // otherwise, so a read row looks uniform.
            if (item.status == 0) {//未读
                tv_title.setTextColor(ContextCompat.getColor(context, R.color.c6))
                tv_info.setTextColor(ContextCompat.getColor(context, R.color.c6))
                tv_system_tips.setTextColor(ContextCompat.getColor(context, R.color.c6))
            } else {
                tv_title.setTextColor(ContextCompat.getColor(context, R.color.c4))
                tv_info.setTextColor(ContextCompat.getColor(context, R.color.c4))
                tv_system_tips.setTextColor(ContextCompat.getColor(context, R.color.c4))
            }
            tv_time.text = FormatTimeHelp.getMMdd2(item.msgTime, context)
            tv_title.text = item.title
            tv_info.text = item.content
            itemView.setSingleClickListener {
                MarkMsgReadStatusPersenter.APImarkMsgReadStatus(context, 6, item.msgId)
                JumpHelper.jump(item.jump, context)
                // Changing status on the list's own object and redrawing that single row is enough
                // to show the new colors. The list is not reloaded.
                if (item.status == 0) {
                    item.status = 1
                    changeOneData(position, item)
                }
                // The event is logged on every tap, whether the message was read or unread, after
                // the navigation call.
                EventLogger.instance.logEvent(context, "msg_system_item")
            }
        }
    }

    /**
     * The field names use the tv_ style, but the ids they look up are the msg_ ones in
     * item_rv_system_msg. For example, tv_info reads msg_detail.
     */
    class Vh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_time: TextView = itemView.findViewById(R.id.msg_time)
        val tv_title: TextView = itemView.findViewById(R.id.msg_title)
        val tv_info: TextView = itemView.findViewById(R.id.msg_detail)
        val tv_system_tips: TextView = itemView.findViewById(R.id.msg_list_status)
    }
}
