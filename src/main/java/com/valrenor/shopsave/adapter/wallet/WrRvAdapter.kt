/*
 * Lists withdrawal records, each row showing a status title coloured by outcome, the amount with a
 * dollar sign, and the withdrawal time formatted by FormatTimeHelp.
 */
package com.valrenor.shopsave.adapter.wallet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.WithdrawalDetailBean
import com.valrenor.shopsave.utils.help.MathHelp
import com.valrenor.shopsave.utils.time.FormatTimeHelp

class WrRvAdapter(private val context: Context) : BaseRvAdapter<WithdrawalDetailBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // requires.
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_wr, parent, false)
        return MyVh(rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = mDataList[position]
        val vh = holder as MyVh

        //1-审核中 2-已审核 3-提现失败 4-提现成功  5-提交失败
        when (bean.status) {
            1, 2 -> {
                vh.tv_title.setText(context.getString(R.string.under_review))
                vh.tv_title.setTextColor(ContextCompat.getColor(context, R.color.c6))
            }
            3 -> {
                vh.tv_title.setText(context.getString(R.string.withdrawal_failed))
                vh.tv_title.setTextColor(ContextCompat.getColor(context, R.color.red))
            }
            4 -> {
                vh.tv_title.setText(context.getString(R.string.withdraw_successfully))
                vh.tv_title.setTextColor(ContextCompat.getColor(context, R.color.c9))
            }
            5 -> {
                vh.tv_title.setText(context.getString(R.string.withdrawal_failed))
                vh.tv_title.setTextColor(ContextCompat.getColor(context, R.color.red))
            }
        }

        // MathHelp.rdc formats the money, and the dollar sign is fixed rather than taken from a
        // currency setting.
        vh.tv_money.setText("$" + MathHelp.rdc(context, bean.money, true))
        vh.tv_time.setText(FormatTimeHelp.getYMDHM(context, bean.withdrawalTime))
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_money: TextView = itemView.findViewById(R.id.tvWithdrawMoney)
        val tv_title: TextView = itemView.findViewById(R.id.tvWithdrawMethodName)
        val tv_time: TextView = itemView.findViewById(R.id.tvWithdrawTime)
    }
}
