/*
 * Binds coupon entries into one of two card layouts, chosen per item by whether it has an image
 * URL. getItemViewType picks the type, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder casts the holder back by that same type to fill in the amount, title,
 * detail and expiry text. The currency symbol and corner radius are read once, when the adapter is
 * constructed.
 */
package com.valrenor.shopsave.adapter.product.coupon

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import app.display.DensityUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.time.FormatTimeHelp

class HomeCouponPopAdapter(private val context: Context) :
    BaseRvAdapter<ContentData>() {
    /**
     * View type for items with a non-empty img. It inflates item_home_coupon_pop and binds through
     * MyVh, while IMG_NO (1) uses the image-less layout and MyVh2.
     */
    private var IMG_YES = 0
    private val IMG_NO = 1

    /**
     * Corner radius in pixels for the Glide rounded-corner transform, converted from 2dp at
     * construction.
     */
    private val radius = DensityUtil.dp2px(context, 2f)
    private val mInternational = AppRuntimeCache.getInstance().getCurrency(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == IMG_YES) {
            val heroView = LayoutInflater.from(context)
                .inflate(R.layout.item_home_coupon_pop, parent, false)
            MyVh(heroView)
        } else {
            val heroView2 = LayoutInflater.from(context)
                .inflate(R.layout.item_home_coupon_pop2, parent, false)
            MyVh2(heroView2)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDataList[position]
        // The holder's view type came from getItemViewType for this same position, so the cast
        // matches the holder that onCreateViewHolder inflated.
        if (holder.itemViewType == IMG_YES) {
            val vh = holder as MyVh
            Glide.with(context).load(data.img)
                .transform(RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(vh.iv_img)
            // Type 1 is a fixed amount shown with the cached currency symbol and the preformatted
            // amount. Any other type is a percentage, with coupon_amount truncated toward zero, so
            // 15.7 becomes "15%" before the uppercased label.
            if (data.coupon_type == 1) {
                vh.tv_title.text = mInternational.currencySymbol + data.coupon_amount_format + "  " + context.getString(R.string.commission2).uppercase()
            } else {
                vh.tv_title.text = data.coupon_amount.toInt().toString() + "%  " + context.getString(R.string.commission2).uppercase()
            }
            vh.tv_info1.text = data.title
            // The info text is the detail, a newline, the valid-until label and end_time formatted
            // by getMDHM. The image-less branch builds the same text.
            val mdhm = FormatTimeHelp.getMDHM(context, data.end_time)
            vh.tv_info2.text = data.detail + "\n" + context.getString(R.string.valid_until) + ":" + mdhm
        } else {
            val vh = holder as MyVh2
            vh.tv_title.text = context.getString(R.string.commission2).uppercase()
            if (data.coupon_type == 1) {
                vh.tv_money.text = mInternational.currencySymbol + data.coupon_amount_format
            } else {
                vh.tv_money.text = data.coupon_amount.toInt().toString() + "%"
            }
            vh.tv_rules.text = data.title
            val mdhm = FormatTimeHelp.getMDHM(context, data.end_time)
            vh.tv_condition.text = data.detail + "\n" + context.getString(R.string.valid_until) + ":" + mdhm
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null img and an empty img both count as empty, so either sends the item to the
        // image-less layout.
        return if (TextUtils.isEmpty(mDataList[position].img)) IMG_NO else IMG_YES
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_info1: TextView = itemView.findViewById(R.id.tv_info1)
        val tv_info2: TextView = itemView.findViewById(R.id.tv_info2)
    }
    class MyVh2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_money: TextView = itemView.findViewById(R.id.tv_money)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_rules: TextView = itemView.findViewById(R.id.tv_rules)
        val tv_condition: TextView = itemView.findViewById(R.id.tv_condition)
    }
}
