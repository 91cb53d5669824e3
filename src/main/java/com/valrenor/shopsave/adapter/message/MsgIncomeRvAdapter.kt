/*
 * Binds MsgProfit items into rows showing title, content and a formatted time, and colors the text
 * by read status and, for unread items, by profitType. A click reports the read to
 * MarkMsgReadStatusPersenter with the code 4 and the item's msgId, then follows the item's jump
 * target through JumpHelper. It then sets an unread item to status 1 so the row is redrawn in read
 * colors, and logs an event. The list itself is BaseRvAdapter's mDataList.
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

class MsgIncomeRvAdapter(private val context: Context): BaseRvAdapter<MsgProfit>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_msg_income, parent, false)
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDataList[position]
        holder as MyVh

        // Both branches set colors on every bind because a recycled holder keeps the colors of the
        // row it last showed. Status 0 is treated as unread and any other value as read.
        if (data.status == 0){


        holder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.c6))

            // Only unread rows use profitType. For example, status 0 with profitType 2 gives the
            // info text c_yellow1, while an unlisted type such as 7 falls back to c6.
            when(data.profitType){
                1 -> holder.tv_info.setTextColor(ContextCompat.getColor(context,R.color.c0))
                2 -> holder.tv_info.setTextColor(ContextCompat.getColor(context,R.color.c_yellow1))
                3 -> holder.tv_info.setTextColor(ContextCompat.getColor(context,R.color.red))

                else -> holder.tv_info.setTextColor(ContextCompat.getColor(context,R.color.c6))
            }

        }else{
            holder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.c4))
            holder.tv_info.setTextColor(ContextCompat.getColor(context,R.color.c4))
        }


        holder.tv_time.text = FormatTimeHelp.getMMdd2(data.msgTime,context)
        holder.tv_title.text = data.title
        holder.tv_info.text = data.content

        holder.itemView.setSingleClickListener {
            //阅读记录
            MarkMsgReadStatusPersenter.APImarkMsgReadStatus(context,4,data.msgId)

            JumpHelper.jump(data.jump,context)

            // The status check means only the first click changes and redraws the item. Later
            // clicks still report the read and follow the jump.
            if (data.status == 0){
                data.status = 1
                changeOneData(position, data)
            }

            // Logged on every click, whether the item was read or not.
            EventLogger.instance
                .logEvent(context,"msg_income_item")

        }
    }


    class MyVh(view: View): RecyclerView.ViewHolder(view){
        val tv_time = view.findViewById<TextView>(R.id.tv_time)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_info = view.findViewById<TextView>(R.id.tv_info)
    }

}
