/*
 * Lists withdrawal records, each row showing a status word in a matching color, a dollar amount
 * and the withdrawal time. onCreateViewHolder inflates the row and WithdrawalDetailHolder caches
 * its three text views. onBindViewHolder maps the numeric status to a label and a color, then
 * fills in the amount and the time.
 */
package app.wallet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import adapter.base.BaseListAdapter
import androidx.recyclerview.widget.RecyclerView

import androidx.core.content.ContextCompat
import app.datetime.DateFormatter
import app.intl.PriceFormatter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.WithdrawalDetailBean

class WithdrawalDetailAdapter(val context: Context) :
    BaseListAdapter<WithdrawalDetailBean>() {


    class WithdrawalDetailHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val status: TextView = itemView!!.findViewById(R.id.tvWithdrawMethodName)
        val amount: TextView = itemView!!.findViewById(R.id.tvWithdrawMoney)
        val withdrawalTime: TextView = itemView!!.findViewById(R.id.tvWithdrawTime)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        val viewHolder: WithdrawalDetailHolder = holder as WithdrawalDetailHolder
        // Statuses 1 and 2 show as processing, 3 and 5 as failed, and 4 as successful; for
        // example, status 5 gives the failed text in color_txt_red. Any other value matches no
        // branch, so the status view keeps the text and color it already held, either from the
        // layout or from an earlier bind of a recycled row.
        when (item.status) {
            1, 2 -> {
                viewHolder.status.setText(context.getString(R.string.str_transfer_tab_processing))
                viewHolder.status.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_waiting_send
                    )
                )

            }

            5, 3 -> {
                viewHolder.status.text = context.getString(R.string.str_transfer_tab_failed)
                viewHolder.status.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_txt_red
                    )
                )

            }

            4 -> {
                viewHolder.status.text = context.getString(R.string.str_transfer_tab_successful)
                viewHolder.status.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.py_color_35E4E1
                    )
                )

            }
        }
        // The amount is always prefixed with a dollar sign, whatever the currency, and formatted
        // by PriceFormatter with its flag set to true.
        viewHolder.amount.setText("$" + PriceFormatter.formatPrice(context, item.money, true))
        viewHolder.withdrawalTime.text = DateFormatter.formatDateTime(context, item.withdrawalTime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WithdrawalDetailHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_rv_wr,
                parent,
                false
            )
        )
    }
}
