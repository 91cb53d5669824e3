/*
 * Binds one store row in search results: a null item hides the row, otherwise it shows image,
 * title, description and a coupon block whose text depends on discountType. A click opens the
 * store details screen by id and, when type is 2, logs a search event carrying the search text
 * passed to setData.
 */
package com.valrenor.shopsave.adapter.store.vh

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.store.AlderelStoreDetailsActivity
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.utils.help.MathHelp
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.isDebug
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.EventHelp

/**
 * type defaults to 1, which opens details without logging; only 2 adds the search event.
 */
class StroeSearchVh(
    itemView: View,
    val context: Context,
    val type: Int = 1
) : RecyclerView.ViewHolder(itemView) {

    private val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
    private val tv_buy: TextView = itemView.findViewById(R.id.tv_buy)
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_rule: TextView = itemView.findViewById(R.id.tv_rule)
    private val tv_info: TextView = itemView.findViewById(R.id.tv_info)
    private val rl_coupon: RelativeLayout = itemView.findViewById(R.id.rl_coupon)
    private val appCurrency = AppRuntimeCache.getInstance().getCurrency(context)
    private val isDeug = isDebug()

    /**
     * searchInfo is only used in the click event, so callers that never pass it log an empty
     * search content.
     */
    fun setData(data: AlderelStoreBean?, searchInfo: String = "") {
        if (data == null) {
            // A null item hides the whole row instead of binding stale content, and the next
            // non-null bind shows it again.
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE

        Glide.with(context)
            .load(data.image)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .into(iv_img)
        if (isDeug) {
            tv_title.text = "DEV:${data.shopType} ${data.name}"
        } else {
            tv_title.text = data.name
        }
        // Reset to visible because the else branch hides the block and the holder may be reused.
        rl_coupon.visibility = View.VISIBLE
        when (data.discountType) {
            1 -> {
                // The same format string serves both discount kinds; here its single argument is
                // maxSize kept to one decimal plus "%", e.g. 12.5 gives "12.5%".
                tv_rule.text = String.format(
                    context.getString(R.string.up_to_90_cb),
                    MathHelp.retainDecimals(data.maxSize, 1) + "%"
                )
            }
            2 -> {
                tv_rule.text = String.format(
                    context.getString(R.string.up_to_90_cb),
                    "${appCurrency.currencySymbol}${data.maxSizeFormat}"
                )
            }
            else -> {
                // Unknown discount types drop the coupon block entirely rather than showing an
                // empty rule.
                rl_coupon.visibility = View.GONE
            }
        }

        tv_info.text = data.description
        itemView.setSingleClickListener {

            AlderelStoreDetailsActivity.goIntent(context, data.id)
            // Logging happens after navigation is started and only for type 2.
            if(type==2){
                EventHelp.getInstance().logEvent(context, "search_result_click", mapOf("searchContent" to searchInfo))
            }
        }

    }
}
