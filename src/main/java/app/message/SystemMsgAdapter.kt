/*
 * Shows system messages as list rows with a relative time, title and content, and colours the text
 * by read status. `onBindViewHolder` fills each row from its `MsgProfit` item and sets a click
 * handler. The click sends a mark-read request (msgType 6 plus the message id), follows the item's
 * jump target and logs an event. If the item was unread, the click also flips it to read locally
 * so the row rebinds in the read colour. `SystemMsgHolder` holds the row's four text views, which
 * the bind step writes into.
 */
package app.message

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.EventLogger
import androidx.core.content.ContextCompat
import app.common.CommonUtils
import app.datetime.DateFormatter
import app.intl.JumpHelper
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import app.shop.request.MarkMsgReadCallback
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.MsgProfit
import com.valrenor.shopsave.utils.help.setSingleClickListener

class SystemMsgAdapter(val context: Context) : BaseListAdapter<MsgProfit>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        holder as SystemMsgHolder
        // Status 0 counts as unread and gets the gray33 colour on all three views; any other
        // status value gets assist_text_99. `statusView` only has its colour set here, never its
        // text.
        if (item.status == 0) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_gray33))
            holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.text_gray33))
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.text_gray33))
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.assist_text_99))
            holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.assist_text_99))
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.assist_text_99))
        }
        holder.timeView.text = DateFormatter.formatRelativeTime(item.msgTime, context)
        holder.titleView.text = item.title
        holder.contentView.text = item.content
        // The mark-read request is fire-and-forget: the jump and the local status change happen at
        // once, without waiting for the server's reply.
        holder.itemView.setSingleClickListener(block = {
            val params = mutableMapOf<String, Any>(
                "msgType" to 6,
                "msgId" to item.msgId
            )
            val service = ApiServiceFactory.getService(context)
            service.getMessageText(CommonUtils.appendQueryParams(context, "AppInfo/markMsgReadStatus", params))
                .compose(LifecycleBinder(context))
                .subscribe(MarkMsgReadCallback(context))
            JumpHelper.jump(item.jump, context)
            if (item.status == 0) {
                // This runs only when the item was unread, so later taps on the same row skip the
                // update. Setting status to 1 and calling `updateItem` lets the row rebind in the
                // read colour without reloading the list.
                item.status = 1
                updateItem(position, item)
            }
            EventLogger.instance.logEvent(context, "msg_system_item")
        })
    }

    /**
     * The row is inflated with attachToRoot false, so the RecyclerView itself attaches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = SystemMsgHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_system_msg, parent, false))

    /**
     * Each view is looked up once, when the holder is created, and reused on every rebind.
     */
    class SystemMsgHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView = itemView.findViewById<TextView>(R.id.msg_time)
        val titleView = itemView.findViewById<TextView>(R.id.msg_title)
        val contentView = itemView.findViewById<TextView>(R.id.msg_detail)
        val statusView = itemView.findViewById<TextView>(R.id.msg_list_status)
    }
}
