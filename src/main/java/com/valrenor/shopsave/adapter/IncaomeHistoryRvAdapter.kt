/*
 * Lists income summaries that are daily when type is 0 and monthly for any other value. Each row
 * shows the period, two amount/count pairs and the unsettled system bonus. A group of views is
 * shown or hidden from bonusStatus. One field opens RewardDetailsActivity for that row's period.
 * The item's time string drives both the period label and the arguments sent to the detail screen.
 */
package com.valrenor.shopsave.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.mine.income.RewardDetailsActivity
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.IncomeBean
import com.valrenor.shopsave.utils.help.MathHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.time.FormatTimeHelp
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

/**
 * @param type 0：日历史明细，其他：月历史
 */
class IncaomeHistoryRvAdapter(
    private val context: Context,
    private val type: Int
) : BaseRvAdapter<IncomeBean>() {
    private val mXFormatTimeUtil: XFormatTimeUtil = XFormatTimeUtil()

    /**
     * Caches the row views once per inflation; the value views and gp1 are searched inside conl,
     * not the whole row.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val conl: ConstraintLayout = itemView.findViewById(R.id.conl)
        val tv_value_1: TextView = conl.findViewById(R.id.tv_value_1)
        val tv_value_2: TextView = conl.findViewById(R.id.tv_value_2)
        val tv_value_3: TextView = conl.findViewById(R.id.tv_value_3)
        val tv_value_4: TextView = conl.findViewById(R.id.tv_value_4)
        val tv_value_5: TextView = conl.findViewById(R.id.tv_value_5)
        val tv_value_6: TextView = conl.findViewById(R.id.tv_value_6)
        val gp1: Group = conl.findViewById(R.id.gp1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_income_history, parent, false)
        return MyVh(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mIncome = mDataList[position]
        holder as MyVh
//历史⽇与⽉明细中字段待领取奖励和 bonus_status=0对应
        holder.tv_time.text = if (type == 0) FormatTimeHelp.geYMD(
            context,
            mIncome.time
        ) else
            FormatTimeHelp.geYM(context, mIncome.time)
        // bonusStatus 0 hides gp1 and any other value shows it. Both cases set visibility, so a
        // recycled row is always reset.
        holder.gp1.visibility = when (mIncome.bonusStatus) {
            0 -> View.GONE
            else -> View.VISIBLE
        }
        // Amounts go through MathHelp.rdc with the flag true, while counts are shown as plain
        // integers.
        holder.tv_value_1.text = MathHelp.rdc(context, mIncome.value1, true)
        holder.tv_value_2.text = mIncome.count1.toString()
        holder.tv_value_3.text = MathHelp.rdc(context, mIncome.value2, true)
        holder.tv_value_4.text = mIncome.count2.toString()
        holder.tv_value_5.text = MathHelp.rdc(context, mIncome.unsettledSystemBonus, true)
        // The click action captures this bind's mIncome and type, so it opens the period the row
        // currently shows.
        holder.tv_value_6.setSingleClickListener {
            if (type == 0) {

                // In daily mode the raw time string goes to the detail screen unchanged, with mode
                // 0.
                RewardDetailsActivity.start(context, 0, mIncome.time)
            } else {
                // In monthly mode the time is split on "-". The first part is read as the year and
                // the second as the month, so "A-B" gives year A and month B, and both parts must
                // parse as Ints.
                val list = mIncome.time.split("-")

                RewardDetailsActivity.start(
                    context,
                    1,
                    month = list[1].toInt(),
                    year = list[0].toInt()
                )
            }

        }

    }
}
