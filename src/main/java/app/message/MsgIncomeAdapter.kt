/*
 * Binds MsgProfit rows into item_rv_msg_income views. Time, title and content come straight from
 * the item, and the colours come from its status and profitType. A tap runs four steps in order:
 * markMsgRead with msgType 4, then JumpHelper.jump, then, for an unread item, status set to 1 in
 * place and passed to updateItem so the row redraws in read colours, and last the msg_income_item
 * event.
 */
package app.message

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import analytics.EventLogger
import app.datetime.DateFormatter
import app.intl.JumpHelper
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.MsgProfit
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**
 * Income (profit) messages. status 0 draws the row as unread, the content coloured by profitType;
 * tapping a row reports it read (msgType 4), follows its jump and marks it read locally.
 */
class MsgIncomeAdapter(val context: Context) : BaseListAdapter<MsgProfit>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        holder as MsgIncomeHolder
        // Both branches set both colours because holders are recycled, so a read row bound into a
        // holder last used for an unread one would otherwise keep the unread colours.
        if (item.status == 0) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.c6))
            // For example, profitType 2 on an unread item gives c_yellow1; any type outside 1 to 3
            // falls back to c6, the same colour as the title.
            val infoColor = when (item.profitType) {
                1 -> R.color.c0
                2 -> R.color.c_yellow1
                3 -> R.color.red
                else -> R.color.c6
            }
            holder.contentView.setTextColor(ContextCompat.getColor(context, infoColor))
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.c4))
            holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.c4))
        }
        holder.timeView.text = DateFormatter.formatRelativeTime(item.msgTime, context)
        holder.titleView.text = item.title
        holder.contentView.text = item.content
        // markMsgRead is called on every tap, read or not; only the local status change and redraw
        // are limited to unread items.
        holder.itemView.setSingleClickListener(block = {
            markMsgRead(context, 4, item.msgId)
            JumpHelper.jump(item.jump, context)
            if (item.status == 0) {
                item.status = 1
                updateItem(position, item)
            }
            EventLogger.instance.logEvent(context, "msg_income_item")
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MsgIncomeHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_msg_income, parent, false))

    class MsgIncomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val contentView: TextView = itemView.findViewById(R.id.tv_info)
    }
}
