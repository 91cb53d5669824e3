/*
 * Lists SelfPushOrderBean notices as rows in the shared item_rv_msg_income layout, coloring the
 * title and body by read status and handling taps. A tap sends the read mark through
 * MarkMsgReadStatusPersenter and then opens the item's jump target through JumpHelper. For an
 * unread item it also sets status to 1 in place and calls changeOneData, so only that row is
 * redrawn with the read colors.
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
import com.valrenor.shopsave.bean.SelfPushOrderBean
import com.valrenor.shopsave.persenter.product.MarkMsgReadStatusPersenter
import app.intl.JumpHelper
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.time.FormatTimeHelp

class PushSelfOrderRvAdapter(private val context: Context) :
    BaseRvAdapter<SelfPushOrderBean>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_rv_msg_income,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: SelfPushOrderBean = mDataList[position]
        with(holder as MyVh) {

            // Only status 0 gets the c6 title and c0 body colors. Any other value, including the 1
            // set after a tap, shows both texts in c4.
            if (item.status == 0) {
                tv_title.setTextColor(ContextCompat.getColor(context, R.color.c6))
                tv_info.setTextColor(ContextCompat.getColor(context, R.color.c0))
            } else {
                tv_title.setTextColor(ContextCompat.getColor(context, R.color.c4))
                tv_info.setTextColor(ContextCompat.getColor(context, R.color.c4))
            }
            tv_time.text = FormatTimeHelp.getMMdd2(item.createTime, context)
            tv_title.text = item.infoTitle
            tv_info.text = item.noticeContent

            // item is the object stored in mDataList, so changing its status below also changes
            // the list entry that changeOneData rebinds.
            itemView.setSingleClickListener {
                MarkMsgReadStatusPersenter.APImarkMsgReadStatus(
                    context,
                    7,
                    item.id
                )
                JumpHelper.jump(item.jump, context)
                // This check only stops the row from being redrawn again. The read call and the
                // jump above still run on every tap.
                if (item.status == 0) {//标记代方消息的状态
                    item.status = 1
                    changeOneData(position, item)
                }
            }

        }
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_info: TextView = itemView.findViewById(R.id.tv_info)
    }


}
