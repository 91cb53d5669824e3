/*
 * Binds one store row without coupon details: image, title, the highest available discount and the
 * description, then a click handler that opens the store details screen by id. The discount line
 * depends on discountType: a percentage for 1, a currency amount for 2, and hidden otherwise.
 * After navigating, the click logs events only when the constructor's dealRegion or locotPage hold
 * the specific values checked.
 */
package com.valrenor.shopsave.adapter.store.vh

import android.content.Context
import android.view.View
import android.widget.ImageView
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

class NoCouponVh(
    itemView: View,
    val context: Context,
    private val locotPage: Int = -1,
    private val dealRegion: Int = 0,
    private val mCode: String = ""
) : RecyclerView.ViewHolder(itemView) {
    private val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_info: TextView = itemView.findViewById(R.id.tv_info)
    private val tv_promo_value: TextView = itemView.findViewById(R.id.tv_promo_value)
    private val tv_max: TextView = itemView.findViewById(R.id.tv_max)
    /**
     * Currency is read once when the holder is created, not on each bind.
     */
    private val appCurrency = AppRuntimeCache.getInstance().getCurrency(context)
    private val isDeug = isDebug()
    fun setData(
        data: AlderelStoreBean
    ) {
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
        // Both views are made visible again before the switch because the else branch hides them
        // and holders are reused.
        tv_promo_value.visibility = View.VISIBLE
        tv_max.visibility = View.VISIBLE
        when (data.discountType) {
            1 -> {
                // Percentage discount: maxSize is kept to one decimal, so a result of 12.5 yields
                // the highest-available text followed by " 12.5%".
                tv_promo_value.text = "${context.getString(R.string.highest_available)} ${
                    MathHelp.retainDecimals(
                        data.maxSize,
                        1
                    )
                }%"
            }
            2 -> {
                // Fixed-amount discount: the currency symbol is placed directly before the already
                // formatted maxSizeFormat.
                tv_promo_value.text =
                    "${context.getString(R.string.highest_available)} ${appCurrency.currencySymbol}${data.maxSizeFormat}"
            }
            else -> {
                // Any other discountType, including unknown ones, hides both the value and the max
                // label.
                tv_promo_value.visibility = View.GONE
                tv_max.visibility = View.GONE
            }

        }
        tv_info.text = data.description
        itemView.setSingleClickListener {
            // Navigation starts before any event is logged.
            AlderelStoreDetailsActivity.goIntent(context, data.id)
            // Only this exact dealRegion logs the event; the default of 0 never matches, and the
            // event carries mCode rather than the store id.
            if (dealRegion == 2021052105) {
                EventHelp.getInstance().logEvent(
                    context, "deal_middle_store_alderel_item_click", mapOf(
                        "code" to mCode
                    )
                )
            }
            // locotPage 3 adds a details event with the store id; the default of -1 logs nothing
            // here.
            if (locotPage == 3) {
                EventHelp.getInstance().logEvent(
                    context, "deals_details_ss", mapOf(
                        "id" to data.id
                    )
                )
            }
        }
    }
}
