/*
 * Shows flash-sale products in a RecyclerView, followed by one trailing "more" cell. getItemCount
 * reserves one extra slot and getItemViewType gives that slot type 1. onCreateViewHolder and
 * onBindViewHolder pick and cast holders by the same 0/1 codes, so all three methods must change
 * together. Product cells show a fixed-size image, both prices and an optional discount label, and
 * a tap jumps to the product with exposure data built from sectionPosition and homeBean. The more
 * cell opens FlashSaleActivity, and both kinds of tap log the same analytics event name.
 */
package app.home.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import analytics.EventLogger
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.FlashSaleActivity
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.intl.JumpHelper
import image.ImageLoader2

class FlashSaleAdapter(
    private val context: Context
) :
    BaseListAdapter<SelfProductBean>() {

    //是第几个版块
    var sectionPosition = 0

    /**
     * Converted from 100dp to pixels once, when the adapter is built. Together with itemHeight it
     * makes Glide decode product images at the cell's size instead of the source size.
     */
    val itemWidth = AppRuntimeCache.getInstance().getPixelsForDp(context, 100f)

    val itemHeight = AppRuntimeCache.getInstance().getPixelsForDp(context, 133f)

    /**
     * Set from outside after construction. While it is null, every homeBean-derived field in the
     * click's ExposureBean falls back to -1.
     */
    var homeBean: HomeBean? = null

    override fun getItemCount(): Int {
        // The extra slot is the more cell, so an empty items list still yields one row: with 0
        // items, position 0 is type 1.
        return items.size + 1
    }

    // The last position holds the "more" entry
    override fun getItemViewType(position: Int): Int {
        // Example: 3 items give itemCount 4, so positions 0–2 are products (type 0) and position 3
        // is the more cell (type 1).
        return if (position < itemCount - 1) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            val item = items[position]
            // This cast holds only because onCreateViewHolder builds a FlashSaleProductHolder for
            // view type 0.
            holder as FlashSaleProductHolder
            holder.bean = item
            holder.dataPosition = position
            val requestManager = Glide.with(context)
            ImageLoader2.load(item.productImg, context, requestManager, R.drawable.img_institution_default)
                    .placeholder(R.drawable.img_institution_default)
                    .override(itemWidth, itemHeight)
                    .into(holder.image)
            holder.priceView.text = item.currency + item.formatPrice
            holder.originPriceView.text = item.currency + item.formatOriginPrice
            // Assigning flags replaces every paint flag with just strike-through plus
            // anti-aliasing, and the assignment is repeated on each bind.
            holder.originPriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            // TextUtils.isEmpty also covers null. A "0%" discount is hidden like a missing one,
            // and INVISIBLE keeps the label's space in the layout. For example, "15%" shows as
            // "-15%".
            if (TextUtils.isEmpty(item.discountFormat) || item.discountFormat == "0%") {
                holder.discountView.text = ""
                holder.discountView.visibility = View.INVISIBLE
            } else {
                holder.discountView.text = "-" + item.discountFormat
                holder.discountView.visibility = View.VISIBLE
            }
            holder.itemView.setSingleClickListener {
                // The Jump values are passed as they stand, with the product id as a string in
                // gp1. The exposure data carries sectionPosition and this cell's adapter position.
                JumpHelper.jump(Jump(jumpType = 4, pageId = "40", gp1 = item.productId.toString()), context, exposureBean = ExposureBean("", sectionPosition, item.productId, position, homeBean?.xRegionType ?: -1, homeBean?.homeModelVo?.layoutId ?: -1, homeBean?.homeModelVo?.modelType
                        ?: -1, regionType2 = homeBean?.xRegionType2 ?: -1))
                EventLogger.instance.logEvent(context, "model_33_item_click", mapOf("" to 1L, "" to item.productId))
            }
        } else {
            holder as FlashSaleMoreHolder
            holder.moreView.text = "${context.getString(R.string.more)}>"
            holder.itemView.setSingleClickListener {
                FlashSaleActivity.start2(context, null)
                EventLogger.instance.logEvent(context, "model_33_item_click", mapOf("" to 2))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            FlashSaleProductHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_model33, parent, false))
        } else {
            FlashSaleMoreHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_mode33_more, parent, false))
        }
    }

    class FlashSaleMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val moreView = itemView.findViewById<TextView>(R.id.text_more)
    }

    inner class FlashSaleProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val owner: FlashSaleAdapter get() = this@FlashSaleAdapter
        var bean: SelfProductBean? = null
        var dataPosition: Int = 0
        val image: ImageView = itemView.findViewById(R.id.image)
        val discountView: TextView = itemView.findViewById(R.id.text_discount)
        val priceView: TextView = itemView.findViewById(R.id.text_price)
        val originPriceView: TextView = itemView.findViewById(R.id.text_origin_price)
    }
}
