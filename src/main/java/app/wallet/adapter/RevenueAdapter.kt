/*
 * Binds revenue records into list rows that show a month label, a dollar amount, a settlement time
 * and, when isUSD is false, a second amount in the cached currency. The currency and the hide flag
 * are read once and shared by every row. onCreateViewHolder inflates each row, RevenueHolder looks
 * up its four text views, and onBindViewHolder fills them from the record at that position.
 */
package app.wallet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import adapter.base.BaseListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.config.AppRuntimeCache
import app.datetime.DateFormatter
import app.intl.PriceFormatter
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.RecordBean
import com.valrenor.shopsave.utils.help.isUSD

class RevenueAdapter(val context: Context) : BaseListAdapter<RecordBean>() {
    /**
     * This value is read only when the adapter is built, so a currency change made afterwards is
     * not seen until a new adapter is created.
     */
    val currency: Currency = AppRuntimeCache.getInstance().getCurrency(context)
    val hideAmounts = isUSD(context)

    class RevenueHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val monthLabel: TextView = itemView!!.findViewById(R.id.tvWithdrawMethodName)
        val amount: TextView = itemView!!.findViewById(R.id.tvWithdrawMoney)
        val maskedAmount: TextView = itemView!!.findViewById(R.id.tvWithdrawMoneyMax)
        val settledTime: TextView = itemView!!.findViewById(R.id.tvWithdrawTime)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val viewHolder = holder as RevenueHolder
        // An incomeType of 1 puts the str_month_e_service text after the month; any other value,
        // such as 0 or 2, uses the str_dismissed text.
        if (item.incomeType == 1) {
            viewHolder.monthLabel.text =
                DateFormatter.formatMonthYear(context, item.month) + " " + context.getString(R.string.str_month_e_service)
        } else {
            viewHolder.monthLabel.text =
                DateFormatter.formatMonthYear(context, item.month) + " " + context.getString(R.string.str_dismissed)
        }
        viewHolder.amount.setText("$" + PriceFormatter.formatPrice(context, item.money, true))
        viewHolder.settledTime.text = DateFormatter.formatDateTime(context, item.settledTime)
        // Both branches set visibility explicitly, so a recycled row never keeps the state of the
        // record it showed before. When isUSD was true at construction, the second amount is
        // removed from the layout with GONE.
        if (hideAmounts) {
            viewHolder.maskedAmount.visibility = View.GONE

        } else {
            viewHolder.maskedAmount.visibility = View.VISIBLE
            viewHolder.maskedAmount.text = currency.currencySymbol + item.moneyFormat
            viewHolder.maskedAmount.setSingleClickListener {
                showToast(
                    context.getString(
                        R.string.toast_cannot_check,
                    )
                )
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RevenueHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_rv_revenue,
                parent,
                false
            )
        )
    }
}
