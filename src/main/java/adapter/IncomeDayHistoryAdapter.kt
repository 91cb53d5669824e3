/*
 * Shows income history rows, each for one day or one month. The constructor's type picks the time
 * format, and it also picks how a tap on tv_value_6 opens RewardDetailsActivity.
 * onCreateViewHolder inflates item_rv_income_history into an IncomeHolder. onBindViewHolder writes
 * all of the row's fields from items[position].
 */
package adapter

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.datetime.DateFormatter
import app.intl.PriceFormatter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.mine.income.RewardDetailsActivity
import com.valrenor.shopsave.bean.IncomeBean
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**
 * The income history rows of IncomeDayHistoryActivity.
 * @param type 0: one row a day (time "yyyy-MM-dd"); any other value: one row a month ("yyyy-MM").
 * The reward group shows unless bonusStatus is 0; tv_value_6 opens that day's or month's reward
 * details.
 */
class IncomeDayHistoryAdapter(val context: Context, private val type: Int) : BaseListAdapter<IncomeBean>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val income = items[position]
        holder as IncomeHolder
        // type stays fixed for the adapter's life, so every row in one list uses the same format.
        holder.timeView.text = if (type == 0) DateFormatter.formatDayMonthYear(context, income.time)
        else DateFormatter.formatMonthYear(context, income.time)
        // Only a bonusStatus of exactly 0 hides the group; any other value shows it.
        holder.rewardGroup.visibility = if (income.bonusStatus == 0) View.GONE else View.VISIBLE
        // Amounts go through PriceFormatter, while the counts in value2 and value4 are plain
        // integers.
        holder.value1.text = PriceFormatter.formatPrice(context, income.value1, true)
        holder.value2.text = income.count1.toString()
        holder.value3.text = PriceFormatter.formatPrice(context, income.value2, true)
        holder.value4.text = income.count2.toString()
        holder.value5.text = PriceFormatter.formatPrice(context, income.unsettledSystemBonus, true)
        // The listener is replaced on each bind, so it always refers to the item currently in the
        // row.
        holder.value6.setSingleClickListener {
            if (type == 0) {
                // Day rows pass their time string on unchanged with mode 0.
                RewardDetailsActivity.start(context, 0, income.time)
            } else {
                // "yyyy-MM": the year first, then the month.
                val parts = income.time.split("-")
                // toInt drops a leading zero, so a month part "05" gives 5. A time with no "-"
                // throws IndexOutOfBoundsException, and a non-numeric part throws
                // NumberFormatException.
                RewardDetailsActivity.start(context, 1, month = parts[1].toInt(), year = parts[0].toInt())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        IncomeHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_income_history, parent, false))

    class IncomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val value1: TextView = itemView.findViewById(R.id.tv_value_1)
        val value2: TextView = itemView.findViewById(R.id.tv_value_2)
        val value3: TextView = itemView.findViewById(R.id.tv_value_3)
        val value4: TextView = itemView.findViewById(R.id.tv_value_4)
        val value5: TextView = itemView.findViewById(R.id.tv_value_5)
        val value6: TextView = itemView.findViewById(R.id.tv_value_6)
        // gp1 is a ConstraintLayout Group, so one visibility change shows or hides all the reward
        // views it references.
        val rewardGroup: Group = itemView.findViewById(R.id.gp1)
    }
}
