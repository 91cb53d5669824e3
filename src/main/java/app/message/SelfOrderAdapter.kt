/*
 * Binds SelfPushOrderBean notices into the item_rv_msg_income layout, reusing the income row's
 * views: infoTitle as title, noticeContent as content and createTime as the relative time. Unread
 * items (status 0) get a c6 title and c0 content, and read ones get c4 for both. A tap reports the
 * notice's id with msgType 7 through markMsgRead and follows its jump. If the notice is unread, it
 * then sets status 1 and hands it to updateItem.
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
import app.datetime.DateFormatter
import app.intl.JumpHelper
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.SelfPushOrderBean
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**
 * Order notices of the own shop. status 0 is unread; tapping a row reports it read (msgType 7),
 * follows its jump and marks it read locally.
 */
class SelfOrderAdapter(val context: Context) : BaseListAdapter<SelfPushOrderBean>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        holder as SelfOrderHolder
        // Colours are set in both branches, since a recycled holder would otherwise keep the
        // colours of the row it last showed.
        if (item.status == 0) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.c6))
            holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.c0))
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.c4))
            holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.c4))
        }
        holder.timeView.text = DateFormatter.formatRelativeTime(item.createTime, context)
        holder.titleView.text = item.infoTitle
        holder.contentView.text = item.noticeContent
        // The bean's id field is what gets reported as read, and no event is logged for these
        // taps.
        holder.itemView.setSingleClickListener(block = {
            markMsgRead(context, 7, item.id)
            JumpHelper.jump(item.jump, context)
            if (item.status == 0) {
                item.status = 1
                updateItem(position, item)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SelfOrderHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_msg_income, parent, false))

    class SelfOrderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val contentView: TextView = itemView.findViewById(R.id.tv_info)
    }
}
