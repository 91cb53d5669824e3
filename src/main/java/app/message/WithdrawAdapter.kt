/*
 * Binds MsgWithdrawRecord rows into the item_rv_msg_income layout, showing date, title and content
 * only. It sets no colours and no click handler of its own, and never calls markMsgRead, so these
 * rows have no read state in this adapter.
 */
package app.message

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.datetime.DateFormatter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.MsgWithdrawRecord

/**
 * Withdrawal messages: date, title and content. A tap goes to the item click listener the screen
 * sets (see BaseListAdapter.onBindViewHolder).
 */
class WithdrawAdapter(val context: Context) : BaseListAdapter<MsgWithdrawRecord>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        holder as WithdrawHolder
        // date goes through the same relative formatter as the other message rows, so every
        // message list shows its times alike.
        holder.timeView.text = DateFormatter.formatRelativeTime(item.date, context)
        holder.titleView.text = item.title
        holder.contentView.text = item.content
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        WithdrawHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_msg_income, parent, false))

    /**
     * The three views are looked up once per holder, so each bind only sets text.
     */
    class WithdrawHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val contentView: TextView = itemView.findViewById(R.id.tv_info)
    }
}
