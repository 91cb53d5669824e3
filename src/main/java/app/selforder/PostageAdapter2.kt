/*
 * Shows shipping options as rows with a selection icon, a mode name and one line of freight plus
 * delivery window text. The currency symbol is read once at construction and put before each row's
 * freight amount. onBindViewHolder takes the item at that position from the base adapter's items
 * list, builds the line, then colors the start and end times inside it.
 */
package app.selforder

import adapter.base.BaseListAdapter
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppRuntimeCache
import androidx.core.content.ContextCompat
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.PostageBean

class PostageAdapter2(@JvmField val context: Context) :
    BaseListAdapter<PostageBean>() {
    /**
     * Read once in init from AppRuntimeCache, so every row this adapter builds uses the same
     * symbol.
     */
    @JvmField
    val currency: Currency

    init {
        currency = AppRuntimeCache.getInstance().getCurrency(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View? = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_shipping_method, parent, false)
        return PostageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items!![position]
        val holder: PostageViewHolder = holder as PostageViewHolder
        // An isDefault of 1 shows the selected icon; any other value shows the unselected one.
        if (item!!.isDefault == 1) {
            holder.iconView.setImageResource(R.mipmap.choose_pay_select)
        } else {
            holder.iconView.setImageResource(R.mipmap.choose_pay_unselect)
        }
        holder.modeNameText.setText(item.modeName)
        val content: String
        // A freight that is empty or exactly "0" is shown with the self_main_str44 text instead of
        // a symbol and amount; for example "5.00" with symbol "$" gives "$5.00" before the comma.
        if (!TextUtils.isEmpty(item.formatFreight) && item.formatFreight != "0") {
            val freight: String = currency.currencySymbol + item.formatFreight
            val date: String = context.getString(R.string.self_main_str45)
            val estimated: String = context.getString(R.string.shipping_time_between_2)
            val timeShow: String = String.format(estimated, item.startTime, item.endTime)
            content = "$freight,$date$timeShow"
        } else {
            val freight: String = context.getString(R.string.self_main_str44)
            val date: String = context.getString(R.string.self_main_str45)
            val estimated: String = context.getString(R.string.shipping_time_between_2)
            val timeShow: String = String.format(estimated, item.startTime, item.endTime)
            content = "$freight,$date$timeShow"
        }
        val startTime: String? = item.startTime
        val endTime: String? = item.endTime
        val styledContent: SpannableStringBuilder = SpannableStringBuilder(content)
        // indexOf finds the first occurrence in the whole line, and both times must be non-null or
        // the !! throws. An empty time gives start 0 and end 0, which the check below skips, as it
        // skips -1 when the time is not found.
        var start: Int = content.indexOf(startTime!!)
        var end: Int = start + startTime.length
        if (end != 0 && start != -1) {
            styledContent.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_sale_pro)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        // The same lookup for the end time; e.g. if the line ends "3-7 days" and endTime is "7",
        // the span covers just that digit.
        start = content.indexOf(endTime!!)
        end = start + endTime.length
        if (end != 0 && start != -1) {
            styledContent.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_sale_pro)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        holder.freightText.setText(styledContent)
    }

    /**
     * Looks up the three views once per holder, so binding does no view searches.
     */
    class PostageViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val iconView: ImageView
        val modeNameText: TextView
        val freightText: TextView

        init {
            iconView = itemView!!.findViewById<ImageView>(R.id.icon_view)
            modeNameText = itemView.findViewById<TextView>(R.id.title_text)
            freightText = itemView.findViewById<TextView>(R.id.freight_text)
        }
    }
}
