/*
 * Binds product beans into compact product cards with a rounded image, title, price, commission
 * and coupon label, and opens the product detail screen on tap. Unlike the staggered adapter,
 * image heights are not randomized, all image corners are rounded, and no discount percentage,
 * sales count or favourite star is shown. The coupon word and its amount share one TextView.
 * Currency symbols come from the base class's mInternational, which must be non-null when binding
 * or the !! checks throw.
 */
package com.valrenor.shopsave.adapter.product.list

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.bean.ShareRvBean
import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan

/**
 * 不用了，改到ProductVh中
 */
@Deprecated("不用了，改到ProductVh中")
class HotProductMainRvAdapter(
    activity: Activity,
    private val context: Context,
    view: View,
    private val userUsd: Boolean = false,
) : ProductBaseRv<ProductBean>(context) {

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_commission: TextView = itemView.findViewById(R.id.tv_commission)
        val tv_price: TextView = itemView.findViewById(R.id.tv_price)//当前显示的折扣后价格
        val tv_original_price: TextView = itemView.findViewById(R.id.tv_original_price)//原价
        val tv_coupon: TextView = itemView.findViewById(R.id.tv_coupon)
        val tv_unit: TextView = itemView.findViewById(R.id.tv_unit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_main_hot_product, parent, false)
        return MyHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDataList[position]
        val vH = holder as MyHolder
        Glide.with(context)
            .load(data.productMainImageUrl)
            .placeholder(R.mipmap.ic_defalut_3)
            .error(R.mipmap.ic_defalut_3)
            .override(300, 300)
            .transform(
                RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
            .into(vH.iv_img)
        //标题
        val text = "  " + data.productTitle
        // The icon span covers index 0 only, so of the two leading spaces the first becomes the
        // icon and the second stays as a gap before the title.
        val spanText = SpannableString(text)
        spanText.setSpan(
            CenteredImageSpan(
                context,
                R.mipmap.ic_ep_2
            ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        vH.tv_title.text = spanText
        //货币单位符号
        vH.tv_unit.text = mInternational!!.currencySymbol
        //价格
        if (data.targetAppSalePrice > 0) {
            // A positive sale price becomes the main price. The original price is struck through
            // only when it is higher, for example original 12.0 with sale 9.0; otherwise it is
            // cleared so a reused holder shows no old value.
            vH.tv_price.text = data.appSalePriceFormat
            if (data.targetOriginalPrice > data.targetAppSalePrice) {
                vH.tv_original_price.text =
                    mInternational!!.currencySymbol + data.originalPriceFormat
            } else {
                vH.tv_original_price.text = ""
            }
        } else {
            // With no positive sale price, the original price is shown alone as the main price.
            vH.tv_price.text = data.originalPriceFormat
            vH.tv_original_price.text = ""
        }
        // Setting flags overwrites all paint flags with strike-through and anti-aliasing on every
        // bind.
        vH.tv_original_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        //佣金
        vH.tv_commission.text =
            context.getString(R.string.commission) + mInternational!!.currencySymbol +
                    data.totalCommissionFormat
        //优惠卷
        if (TextUtils.isEmpty(data.promoCode)) {
            // Without a promo code the label is hidden whatever codeType holds.
            vH.tv_coupon.visibility = View.GONE
        } else {
            // Type "1" shows the coupon text, a space, the currency symbol and codeAmountFormat.
            // Type "2" shows the coupon text and codeAmount followed by a percent sign. Any other
            // type hides the label.
            when (data.codeType) {
                "1" -> {//金额
                    vH.tv_coupon.visibility = View.VISIBLE
                    vH.tv_coupon.text =
                        context.getString(R.string.coupon) +
                                " " + mInternational!!.currencySymbol +
                                data.codeAmountFormat
                }
                "2" -> {//折扣
                    vH.tv_coupon.visibility = View.VISIBLE
                    vH.tv_coupon.text =
                        context.getString(R.string.coupon) +
                                " " + data.codeAmount + "%"
                }
                else -> {
                    vH.tv_coupon.visibility = View.GONE
                }
            }
        }
        // Each bind replaces the listener, so a tap opens the productId of the bean currently
        // bound to this holder.
        vH.itemView.setSingleClickListener {
            ProductDetailsActivity.goIntent(context, data.productId)
        }
    }

    override fun showLoading(apiType: String, visiable: Boolean) {
        // Loading state goes to the listener only when one is set.
        mOnRvLoadingListener?.apply {
            psShowLoading(apiType, visiable)
        }
    }

    override fun errorMsg(msg: String?) {
    }

    override fun onClick(position: Int, data: ShareRvBean, link: String) {
    }
}
