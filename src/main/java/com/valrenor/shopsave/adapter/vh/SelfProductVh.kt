/*
 * Binds one product card to its views and handles its tap and exposure reporting. setData fills
 * the image, title, prices, discount, first coupon, free-shipping badge and up to two tag images,
 * then stores the bean as the exposure data and installs a click listener. The listener passes a
 * Jump carrying the product id to JumpHelp.go and logs an analytics event chosen by the
 * constructor's type. setExposureData reads the stored bean, so it reports nothing until setData
 * has run with a non-null bean. Most sections set visibility in both branches, so a recycled card
 * does not keep the shown or hidden state from its previous product.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.ProductCoupon
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.Tag
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp

/**
 * type selects the id and the analytics event used on click: 1 to 4 each have their own, and any
 * other value, including the default 0, falls back to the home region type and logs no event.
 */
class SelfProductVh(
    private val context: Context,
    itemView: View,
    private val type: Int = 0,
) : BaseHomeVh(context, itemView) {

    private val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val l1_ll_coupon: LinearLayout = itemView.findViewById(R.id.l1_ll_coupon)
    /**
     * Looked up inside the coupon container rather than itemView, so it must be a child of
     * l1_ll_coupon in the layout.
     */
    private val tv_coupon_value: TextView = l1_ll_coupon.findViewById(R.id.tv_coupon_value)
    private val tv_unit: TextView = itemView.findViewById(R.id.tv_unit)
    private val tv_price: TextView = itemView.findViewById(R.id.tv_price)
    private val tv_original_price: TextView = itemView.findViewById(R.id.tv_original_price)
    private val tv_discount: TextView = itemView.findViewById(R.id.tv_discount)
    private val iv_tag_1: ImageView = itemView.findViewById(R.id.iv_tag_1)
    private val ll_tags: LinearLayout = itemView.findViewById(R.id.ll_tags)

    /**
     * A null bean returns at once and leaves every view as it was; searchInfo is used only in the
     * type 1 click event.
     */
    fun setData(bean: SelfProductBean?, searchInfo: String = "") {
        if (bean == null) {
            return
        }

        mExposureData = bean
        itemView.visibility = View.VISIBLE

        // The image height comes from the bean, so cards can differ in height, while the width
        // keeps its layout value.
        val layoutParams = iv_img.layoutParams
        layoutParams.height = bean.xHeight
        iv_img.setLayoutParams(layoutParams)
        // Glide is asked for a 400×400 decode fitted inside the view, and the same placeholder is
        // shown while loading and on failure.
        Glide.with(context).load(bean.productImg).placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8).override(400, 400).centerInside().into(iv_img)

        //商品活动价
        tv_title.setText(bean.title)
        tv_unit.setText(bean.currency)
        val marketingType = bean.marketingType
        // Only marketingType 1 uses the false-bid price pair, and every other value uses the
        // regular formatted prices; the original price carries the currency in its own text, while
        // the sale price relies on tv_unit beside it.
        if (marketingType == 1) {
            //falsebid营销
            tv_price.setText(bean.formatFalseBidSalePrice)
            tv_original_price.setText(bean.currency + bean.formatFalseBidOriginPrice)
        } else {
            tv_price.setText(bean.formatPrice)
            tv_original_price.setText(bean.currency + bean.formatOriginPrice)
        }
        // setFlags replaces the paint's flags with exactly these two, so the original price is
        // struck through and anti-aliased on every bind.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        //折扣
        if (TextUtils.isEmpty(bean.discountFormat)) {
            tv_discount.setText("")
            tv_discount.visibility = View.GONE
        } else {
            tv_discount.setText("-" + bean.discountFormat)
            tv_discount.visibility = View.VISIBLE
        }

        //优惠券
        if (bean.productCouponList == null || bean.productCouponList.isEmpty()) {
            l1_ll_coupon.visibility = View.GONE
        } else {
            l1_ll_coupon.visibility = View.VISIBLE
            // Only the first coupon is shown; type 2 prints couponValue with a percent sign, so 10
            // becomes 10%, and any other type prints the currency followed by formatCouponValue.
            val coupon: ProductCoupon = bean.productCouponList.get(0)
            if (coupon.type == 2) {
                tv_coupon_value.setText("${coupon.couponValue}%")
            } else {
                tv_coupon_value.setText(bean.currency + coupon.formatCouponValue)
            }
        }

        //freeShipping
        if (bean.isFreeShipping() == 0) {
            iv_tag_1.visibility = View.GONE
        } else {
            iv_tag_1.visibility = View.VISIBLE
            iv_tag_1.setImageResource(R.mipmap.ic_pro_free_shipping)
        }

        //其他标签
        val tags = bean.tags
        if (tags == null || tags.isEmpty()) {
            ll_tags.visibility = View.GONE
        } else {
            ll_tags.visibility = View.VISIBLE
            // Clearing first stops tag images from an earlier bind of this recycled view from
            // piling up.
            ll_tags.removeAllViews()
            var tag: Tag
            var rootView: View
            var tag_iv: ImageView
            for (i in tags.indices) {
                tag = tags[i]
                // At most two tags are shown: with five tags, the first two are inflated and the
                // loop breaks on the third.
                if (ll_tags.getChildCount() < 2) {
                    // Inflated without a parent, so the tag row gets default layout params from
                    // addView instead of its layout's root attributes.
                    rootView = LayoutInflater.from(context)
                        .inflate(R.layout.item_ll_pro_tags, null)
                    tag_iv = rootView.findViewById(R.id.iv_img)
                    Glide.with(context).load(tag.tagImg).into(tag_iv)
                    ll_tags.addView(rootView)
                } else {
                    break
                }
            }
        }

        // The listener captures this call's bean and searchInfo.
        itemView.setSingleClickListener {
            //type-根据不同的类型记录id用于区分
            var idType = when (type) {
                1 -> {
                    29
                }

                2 -> {
                    30
                }

                3 -> {
                    31
                }

                4 -> {
                    32
                }

                else -> {
                    mHomeBean?.xRegionType ?: -1
                }
            }
            //跳转
            val jump = Jump(
                null,
                4,
                null,
                "40",
                null,
                null,
                bean.productId.toString(),
                null,
                false,
                null,
                null,
                null,
                null,
            )
            // This ExposureBean matches the one built in setExposureData, except that its fifth
            // field is idType rather than the region type.
            JumpHelp.go(
                jump, context, null, ExposureBean(
                    "",
                    mPosition,
                    bean.productId,
                    -1,
                    idType,
                    -1L,
                    10
                )
            )
            // Type 1 logs the search text, types 2 to 4 log the product id under vL1, and any
            // other type logs nothing.
            when (type) {
                1 -> {
                    EventHelp.getInstance()
                        .logEvent(context, "search_result_click", mapOf("searchContent" to searchInfo))
                }

                2 -> {
                    //今日为你挑选的推荐列表点击
                    EventHelp.getInstance()
                        .logEvent(context, "self_pd_picked_for_you_pro", mapOf("vL1" to bean.productId))
                }

                3 -> {
                    //满额包邮 点击
                    EventHelp.getInstance()
                        .logEvent(context, "self_cart_mtl_pro_click", mapOf("vL1" to bean.productId))
                }

                4 -> {
                    //优惠券专区 点击
                    EventHelp.getInstance()
                        .logEvent(context, "self_pro_by_coupon_pro_click", mapOf("vL1" to bean.productId))
                }
            }
        }
    }

    /**
     * Reports only when the base check passes, setData has stored a SelfProductBean, and the home
     * bean's region type is not -1.
     */
    override fun setExposureData() {
        //曝光检测
        if (!checkCanRecordExposure()) {
            return
        }
        if (mExposureData !is SelfProductBean) {
            return
        }

        // A null mHomeBean does not return here, because null is not equal to -1; the region field
        // below then falls back to -1.
        if (mHomeBean?.xRegionType == -1) {
            return
        }
        val tempData = mExposureData as SelfProductBean
        ResourceStatisticsHelp.setExposureData(
            ExposureBean(
                "",
                mPosition,
                tempData.productId,
                -1,
                mHomeBean?.xRegionType
                    ?: -1,
                -1L,
                10
            )
        )
    }
}
