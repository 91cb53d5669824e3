/*
 * Binds one product row of the home list, hiding the row when no product bean is present.
 * Otherwise it loads the rounded main image and prefixes the title with an icon. It fills the
 * sale, original and commission prices with the currency symbol from BaseHomeVh, shows a coupon
 * label by code type, and opens product details on tap.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.bean.HomeAllBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan

@Deprecated("弃用")
class HotProductVh(private val context: Context, itemView: View): BaseHomeVh(context, itemView) {

    private val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_commission: TextView = itemView.findViewById(R.id.tv_commission)
    private val tv_price: TextView = itemView.findViewById(R.id.tv_price)
    private val tv_original_price: TextView = itemView.findViewById(R.id.tv_original_price)
    private val tv_coupon: TextView = itemView.findViewById(R.id.tv_coupon)
    private val tv_unit: TextView = itemView.findViewById(R.id.tv_unit)

    fun setData(data: HomeAllBean) {
        val data = data.productBean
        if (data == null) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            Glide.with(context).load(data.productMainImageUrl)
                .placeholder(R.mipmap.ic_defalut_3).error(R.mipmap.ic_defalut_3)
                .override(300,300)
                .transform(RoundedCornersTransformation(10, 0,
                    RoundedCornersTransformation.CornerType.ALL
                ))
                .into(iv_img)
            // The first space is covered by the icon span over range [0,1) below, and the second
            // keeps a gap between the icon and the title text.
            val title = "  " + data.productTitle
            val ss = SpannableString(title)
            ss.setSpan(CenteredImageSpan(context, R.mipmap.ic_ep_2),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_title.text = ss

            tv_unit.text = mInternational.currencySymbol
            // A positive sale price is the main price, and the original is shown struck through
            // only when it is higher; for example, sale 8.0 and original 10.0 show both. With a
            // sale price of 0.0 the original becomes the main price and the struck field is
            // cleared.
            if (data.targetAppSalePrice > 0.0) {
                tv_price.text = data.appSalePriceFormat
                if (data.targetOriginalPrice > data.targetAppSalePrice)  {
                    tv_original_price.text = mInternational.currencySymbol + data.originalPriceFormat
                } else {
                    tv_original_price.text = ""
                }
            } else {
                tv_price.text = data.originalPriceFormat
                tv_original_price.text = ""
            }
            // Assigning the flags replaces any others on that paint, leaving only strike-through
            // and anti-aliasing.
            tv_original_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            tv_commission.text = context.getString(R.string.commission) + mInternational.currencySymbol + data.totalCommissionFormat
            if (TextUtils.isEmpty(data.promoCode)) tv_coupon.visibility = View.GONE
            else {
                // Code type "1" shows a currency amount and "2" shows codeAmount as a percentage;
                // any other type hides the label, as a missing promo code does.
                val type = data.codeType
                if (type == "1") {
                    tv_coupon.visibility = View.VISIBLE
                    tv_coupon.text = context.getString(R.string.coupon) + " " + mInternational.currencySymbol + data.codeAmountFormat
                } else if (type == "2") {
                    tv_coupon.visibility = View.VISIBLE
                    tv_coupon.text = context.getString(R.string.coupon) + " " + data.codeAmount + "%"
                } else tv_coupon.visibility = View.GONE

            }

            itemView.setSingleClickListener {
                ProductDetailsActivity.goIntent(context, data.productId)
            }

        }

    }
}
