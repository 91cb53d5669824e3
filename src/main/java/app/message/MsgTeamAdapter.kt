/*
 * Binds MsgProfit team rows into item_rv_msg_fans views and defines markMsgRead, the read report
 * that the income, promotion, team and own-shop order adapters call on tap. Title and content
 * share one colour: c6 while status is 0 and c4 after. A tap sends msgType 5 and follows the jump.
 * For an unread item it then sets status 1 and passes the item to updateItem, and last it logs
 * msg_team_item.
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
import app.common.CommonUtils
import app.datetime.DateFormatter
import app.intl.JumpHelper
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import app.shop.request.MarkMsgReadCallback
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.MsgProfit
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**
 * Team messages. status 0 draws title and content as unread; tapping a row reports it read
 * (msgType 5), follows its jump and marks it read locally.
 */
class MsgTeamAdapter(val context: Context) : BaseListAdapter<MsgProfit>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        holder as MsgTeamHolder
        // One colour picked from status serves both views. Both are set on every bind, so a
        // recycled holder never keeps the previous row's colour.
        val color = if (item.status == 0) R.color.c6 else R.color.c4
        holder.titleView.setTextColor(ContextCompat.getColor(context, color))
        holder.contentView.setTextColor(ContextCompat.getColor(context, color))
        holder.timeView.text = DateFormatter.formatRelativeTime(item.msgTime, context)
        holder.titleView.text = item.title
        holder.contentView.text = item.content
        holder.itemView.setSingleClickListener(block = {
            markMsgRead(context, 5, item.msgId)
            JumpHelper.jump(item.jump, context)
            if (item.status == 0) {
                item.status = 1
                updateItem(position, item)
            }
            EventLogger.instance.logEvent(context, "msg_team_item")
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MsgTeamHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_msg_fans, parent, false))

    class MsgTeamHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val contentView: TextView = itemView.findViewById(R.id.tv_info)
    }
}

/**
 * Reports one message as read (AppInfo/markMsgReadStatus); the answer changes nothing on screen.
 */
internal fun markMsgRead(context: Context, msgType: Int, msgId: Long) {
    // These two entries are passed with the AppInfo/markMsgReadStatus path to
    // CommonUtils.appendQueryParams, whose result is the request handed to getMessageText.
    val params = mutableMapOf<String, Any>(
        "msgType" to msgType,
        "msgId" to msgId
    )
    // LifecycleBinder is composed in with the same context before subscribing, and
    // MarkMsgReadCallback receives the outcome. Callers do not wait for it, so the adapters' local
    // status change happens without the server's answer.
    ApiServiceFactory.getService(context)
        .getMessageText(CommonUtils.appendQueryParams(context, "AppInfo/markMsgReadStatus", params))
        .compose(LifecycleBinder(context))
        .subscribe(MarkMsgReadCallback(context))
}
