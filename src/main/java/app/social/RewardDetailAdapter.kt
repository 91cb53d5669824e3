/*
 * Lists reward income records, one row per LaborIncome, showing its formatted time, amount and
 * remark.
 */
package app.social

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.datetime.DateFormatter
import app.intl.PriceFormatter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.LaborIncome

//奖励明细
class RewardDetailAdapter(private val context: Context, type: Int) :
    BaseListAdapter<LaborIncome>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        val pHolder = holder as RewardDetailHolder
        // Time and money go through DateFormatter and PriceFormatter with this adapter's context.
        pHolder.timeView.text = DateFormatter.formatDateTime(context, bean.times)
        // The symbol is a fixed dollar sign, not the cached currency that CouponAdapter uses, so
        // this list always shows dollars whatever currency is chosen.
        pHolder.moneyView.text = "$" + PriceFormatter.formatPrice(context, bean.money, true)
        pHolder.remarkView.text = bean.remark
    }

    /**
     * Holds the three text views found once at creation, so binding does no lookups.
     */
    class RewardDetailHolder(view: View) : RecyclerView.ViewHolder(view) {
        val timeView: TextView = view.findViewById(R.id.tvTime)
        val moneyView: TextView = view.findViewById(R.id.tvMoney)
        val remarkView: TextView = view.findViewById(R.id.tvRemark)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RewardDetailHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_reward_details, parent, false))
    }

}
