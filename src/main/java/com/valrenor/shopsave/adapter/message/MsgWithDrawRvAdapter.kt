/*
 * Shows MsgWithdrawRecord entries as rows built from the item_rv_msg_income layout, filling in
 * each row's date, title and content. Taps on the row container go to the item click listener held
 * by BaseRvAdapter, which also holds the data list read here.
 */
package com.valrenor.shopsave.adapter.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.MsgWithdrawRecord
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.time.FormatTimeHelp

class MsgWithDrawRvAdapter(private val context: Context) : BaseRvAdapter<MsgWithdrawRecord>() {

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
        val bean = mDataList[position]
        with(holder as MyVh) {
            tv_time.text = FormatTimeHelp.getMMdd2(bean.date, context)
            tv_title.text = bean.title
            tv_info.text = bean.content
            // The listener reads mDataList again when the tap happens instead of using bean, so it
            // reports whatever the list holds at that index at that moment. Nothing happens if no
            // listener is set.
            ll_msg.setSingleClickListener {
                mOnItemClickListener?.baseRvItemClick(position, mDataList[position])
            }
        }
    }

    /**
     * The holder looks up its four views once when it is created, so each bind only sets values on
     * them.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_info: TextView = itemView.findViewById(R.id.tv_info)
        val ll_msg: LinearLayout = itemView.findViewById(R.id.ll_msg)
    }
}
