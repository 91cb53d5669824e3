/*
 * Binds MsgProfit items into team message rows with time, title and content. Both text views share
 * one color chosen only by read status. A click reports the read with the code 5 and the msgId and
 * follows the item's jump target. It then turns an unread item into status 1, hands it to
 * changeOneData and logs an event.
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

class MsgTeamRvAdapter(private val context: Context): BaseRvAdapter<MsgProfit>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_msg_fans, parent, false)
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDataList[position]
        holder as MyVh

        // Setting the colors in both branches keeps a recycled holder from carrying over the
        // previous row's read state.
        if (data.status == 0){
            holder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.c6))
            holder.tv_info.setTextColor(ContextCompat.getColor(context,R.color.c6))
        }else{
            holder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.c4))
            holder.tv_info.setTextColor(ContextCompat.getColor(context,R.color.c4))
        }

        holder.tv_time.text = FormatTimeHelp.getMMdd2(data.msgTime,context)
        holder.tv_title.text = data.title
        holder.tv_info.text = data.content

        holder.itemView.setSingleClickListener {
            //阅读记录
            MarkMsgReadStatusPersenter.APImarkMsgReadStatus(context,5,data.msgId)

            JumpHelper.jump(data.jump,context)

            // The check makes only the first click change the item; later clicks still report and
            // jump.
            if (data.status == 0){
                data.status = 1
                changeOneData(position, data)
            }

            // Logged on every click, whether the item was read or not.
            EventLogger.instance
                .logEvent(context,"msg_team_item")
        }
    }

    /**
     * Views are looked up once per holder, so each bind only sets text and colors.
     */
    class MyVh(view: View): RecyclerView.ViewHolder(view){
        val tv_time = view.findViewById<TextView>(R.id.tv_time)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_info = view.findViewById<TextView>(R.id.tv_info)

    }

}
