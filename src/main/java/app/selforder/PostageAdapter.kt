/*
 * Shows shipping options as horizontal-width cards, each with a mode name and a delivery time
 * range. The card width is recomputed on every bind from the screen width read at construction and
 * from the current item count, so cards are narrower when there is more than one option.
 */
package app.selforder

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppRuntimeCache
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.PostageBean

class PostageAdapter(val context: Context) : BaseListAdapter<PostageBean>() {
    /**
     * Read once in init, so later changes to the display width are not picked up by this adapter.
     */
    val screenWidth: Int

    init {
        screenWidth = context.resources.displayMetrics.widthPixels
        AppRuntimeCache.getInstance().getCurrency(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PostageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_self_pd_shipping, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        val helper = holder as PostageViewHolder
        val lp = helper.itemView.layoutParams
        // Integer division happens first; on a 1080 px screen, 1080 / 10 * 6 = 648 px with several
        // items and 1080 / 10 * 8 = 864 px with one item.
        lp.width = if (items.size > 1) {
            screenWidth / 10 * 6
        } else {
            screenWidth / 10 * 8
        }
        // Assigning layoutParams back makes the view apply the changed width.
        helper.itemView.layoutParams = lp
        var timeFormat = ""
        helper.modeNameText.text = bean.modeName
        timeFormat = context.getString(R.string.shipping_time_between_big)
        // The resource string is the format, with startTime and endTime as its first and second
        // arguments.
        helper.timeText.text = String.format(timeFormat, bean.startTime, bean.endTime)
        // The extra info line is hidden on every bind.
        helper.extraText.visibility = View.GONE
    }

    private class PostageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val modeNameText = itemView.findViewById<TextView>(R.id.tv_mode_name)
        val timeText = itemView.findViewById<TextView>(R.id.tv_time)
        val extraText = itemView.findViewById<TextView>(R.id.tv_extra_info)
    }
}
