/*
 * Lists settled income records, each row showing a month-and-kind title, the amount with a dollar
 * sign, the settlement time and, when the cached currency is not USD, a second amount with that
 * currency's symbol.
 */
package com.valrenor.shopsave.adapter.wallet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.RecordBean
import com.valrenor.shopsave.utils.help.MathHelp
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.help.isUSD
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.time.FormatTimeHelp

class RevenueRvAdapter(private val context: Context) : BaseRvAdapter<RecordBean>() {
    /**
     * The currency and the USD check are read once, when the adapter is created, and every row
     * bound afterwards uses these same values.
     */
    private val currency: Currency = AppRuntimeCache.getInstance().getCurrency(context)
    private val isUsd = isUSD(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_revenue, parent, false)
        return MyVh(rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        val vh = holder as MyVh

        //1-佣金收益   2-收获奖励
        if (bean.incomeType == 1) {
            vh.tv_title.setText(FormatTimeHelp.geYM(context, bean.month) + " " + context.getString(R.string.system_income))
        } else {
            vh.tv_title.setText(FormatTimeHelp.geYM(context, bean.month) + " " + context.getString(R.string.labor_income))
        }

        // The main amount always carries a dollar sign with MathHelp.rdc formatting, whatever the
        // cached currency is.
        vh.tv_money.setText("$" + MathHelp.rdc(context, bean.money, true))
        vh.tv_time.setText(FormatTimeHelp.getYMDHM(context, bean.settledTime))

        // Setting visibility in both branches keeps a recycled row correct; tapping the converted
        // amount only shows a toast with the exchange-rate note.
        if (isUsd) {
            vh.tv_money2.visibility = View.GONE
        } else {
            vh.tv_money2.visibility = View.VISIBLE
            vh.tv_money2.setText(currency.currencySymbol + bean.moneyFormat)
            vh.tv_money2.setSingleClickListener {
                showToast(context.getString(R.string.exchange_rate_changes_tip))
            }
        }
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_money: TextView = itemView.findViewById(R.id.tvWithdrawMoney)
        val tv_money2: TextView = itemView.findViewById(R.id.tvWithdrawMoneyMax)
        val tv_title: TextView = itemView.findViewById(R.id.tvWithdrawMethodName)
        val tv_time: TextView = itemView.findViewById(R.id.tvWithdrawTime)
    }
}
