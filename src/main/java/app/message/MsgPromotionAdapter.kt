/*
 * Binds MsgProfit rows into item_rv_msg_promotion views, loading contentImg through ImageLoader2
 * with Glide and showing content in the title view. The only state a tap changes is the item's
 * status. The click on the ll_msg card calls markMsgRead with msgType 3 and follows the jump. For
 * an unread item it then sets status 1 and hands the item to updateItem, so the title redraws in
 * c4. Unlike the income and team adapters, it logs no event.
 */
package app.message

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.datetime.DateFormatter
import app.display.DensityUtil
import app.intl.JumpHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.MsgProfit
import com.valrenor.shopsave.utils.help.setSingleClickListener
import image.ImageLoader2

/**
 * Promotion messages: picture, time and the content as the row's text; the title colour tells
 * unread (status 0) from read. Tapping the card reports it read (msgType 3), follows its jump and
 * marks it read locally.
 */
class MsgPromotionAdapter(val context: Context) : BaseListAdapter<MsgProfit>() {

    /**
     * Corner radius in pixels for the picture, converted once from 10dp when the adapter is built,
     * since its context never changes.
     */
    private val radius = DensityUtil.dp2px(context, 10f)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        holder as MsgPromotionHolder
        val color = if (item.status == 0) R.color.c6 else R.color.c4
        holder.titleView.setTextColor(ContextCompat.getColor(context, color))
        // The same default picture is passed to load and used as placeholder and error image, so a
        // failing load still fills the slot. MultiTransformation applies CenterInside first, so
        // the corners are rounded on the scaled bitmap.
        ImageLoader2.load(item.contentImg, context, Glide.with(context), R.mipmap.ic_defalut_8)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .transform(MultiTransformation(CenterInside(), RoundedCorners(radius)))
            .into(holder.imageView)
        holder.timeView.text = DateFormatter.formatRelativeTime(item.msgTime, context)
        holder.titleView.text = item.content
        // Only the card view takes the tap here, not the whole itemView as in the income, team and
        // order adapters.
        holder.cardView.setSingleClickListener(block = {
            markMsgRead(context, 3, item.msgId)
            JumpHelper.jump(item.jump, context)
            if (item.status == 0) {
                item.status = 1
                updateItem(position, item)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MsgPromotionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_msg_promotion, parent, false))

    class MsgPromotionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val imageView: ImageView = itemView.findViewById(R.id.iv_img)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val cardView: View = itemView.findViewById(R.id.ll_msg)
    }
}
