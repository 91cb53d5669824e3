/*
 * Shows wallet bills as rows with a title, a signed amount and a time. onCreateViewHolder inflates
 * item_rv_bill into a BillHolder, which looks up its three text views once. onBindViewHolder then
 * fills them from items[position], so a reused row is fully rewritten on each bind.
 */
package adapter

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.datetime.DateFormatter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Bill

/**
 * The wallet bill rows: type 2 is a withdrawal ("- money"), type 3 a commission income
 * ("+ money", red); any other type shows the bare amount. Each row also shows its creation time.
 */
class BillAdapter(val context: Context) : BaseListAdapter<Bill>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bill = items[position]
        // The smart cast throws ClassCastException for any other holder, but onCreateViewHolder
        // only ever returns BillHolder.
        holder as BillHolder
        // Every branch sets the title, the color and the amount, because holders are reused: a row
        // last bound to a red commission would otherwise keep that red and title. Example: type 3
        // with money 5 shows "+ 5" in red.
        when (bill.type) {
            2 -> {
                holder.titleView.text = context.getString(R.string.withdraw)
                holder.moneyView.setTextColor(ContextCompat.getColor(context, R.color.c6))
                holder.moneyView.text = "- ${bill.money}"
            }
            3 -> {
                holder.titleView.text = context.getString(R.string.commission_income)
                holder.moneyView.setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.moneyView.text = "+ ${bill.money}"
            }
            else -> {
                // Unknown types get an empty title so a recycled row drops its old label.
                holder.titleView.text = ""
                holder.moneyView.setTextColor(ContextCompat.getColor(context, R.color.c6))
                holder.moneyView.text = bill.money.toString()
            }
        }
        // The time is set outside the when, so it is written for every type.
        holder.timeView.text = DateFormatter.formatDateTime(context, bill.createTime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BillHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_bill, parent, false))

    class BillHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val moneyView: TextView = itemView.findViewById(R.id.tv_money)
    }
}
