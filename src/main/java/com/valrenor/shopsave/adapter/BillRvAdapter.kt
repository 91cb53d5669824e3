/*
 * Shows Bill entries as rows with a title, a formatted time and a signed amount.
 * onCreateViewHolder inflates item_rv_bill into a MyVh that caches the three TextViews.
 * onBindViewHolder then uses the bill's type to pick the title, colour and sign, and the
 * constructor's context supplies the strings, colours and time formatting.
 */
package com.valrenor.shopsave.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.Bill
import com.valrenor.shopsave.utils.time.FormatTimeHelp

class BillRvAdapter(
    private val context: Context,
) : BaseRvAdapter<Bill>() {

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val tv_money: TextView = itemView.findViewById(R.id.tv_money)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_bill, parent, false)
        return MyVh(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder as MyVh
        val mBill = mDataList[position]
        // Type 2 shows the withdraw title, c6 colour and a minus prefix. Type 3 shows commission
        // income in red with a plus, so money 12 reads "+ 12". Any other type shows the bare
        // amount.
        when(mBill.type){
            2 -> {
                holder.tv_title.text = context.getString(R.string.withdraw)
                holder.tv_money.setTextColor(ContextCompat.getColor(context, R.color.c6))
                holder.tv_money.text = "- ${mBill.money}"
            }
            3 -> {
                holder.tv_title.text = context.getString(R.string.commission_income)
                holder.tv_money.setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.tv_money.text = "+ ${mBill.money}"
            }
            else -> {
                // Every branch sets the title, colour and amount, so a recycled row never keeps
                // the previous bill's values.
                holder.tv_title.text = ""
                holder.tv_money.setTextColor(ContextCompat.getColor(context, R.color.c6))
                holder.tv_money.text = mBill.money.toString()
            }
        }

        // The time is formatted the same way for every type, from createTime through the adapter's
        // context.
        holder.tv_time.text = FormatTimeHelp.getYMDHM(context, mBill.createTime)


    }
}
