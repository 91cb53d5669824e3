/*
 * Binds one product record into a reused list row: the main image, an activity badge, the title
 * with a leading icon, prices, discount, commission, sales, star and coupon, and a click that
 * opens product details. Subclasses call setBaseProductData on each bind. The constructor values
 * rvType, parameter1 and mActivityType decide the source passed on click and which events are
 * logged. A null bean hides the whole row.
 */
package com.valrenor.shopsave.adapter.product.list

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.help.MathHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan

/**
 * rvType picks the detail-page source and the logging branch in the click handler; parameter1 is
 * read only when rvType is 5.
 */
abstract class ProductBaseVH(
    itemView: View,
    private val context: Context,
    private val mInternational: Currency,
    private val rvType: Int,
    // 附加参数，品牌商品列表中为店铺ID
    private val parameter1: String = "",
    // 所属活动类型
    private val mActivityType: String = ""
) : RecyclerView.ViewHolder(itemView) {
    // 列表item图片，下同
    private val rl_img = itemView.findViewById<RelativeLayout>(R.id.rl_img)
    private val iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
    /**
     * The four badge slots are not filled in numeric order; see the mapping from
     * activityPositionIndex in setBaseProductData.
     */
    private val iv_activity_1 = itemView.findViewById<ImageView>(R.id.iv_activity_1)
    private val iv_activity_2 = itemView.findViewById<ImageView>(R.id.iv_activity_2)
    private val iv_activity_3 = itemView.findViewById<ImageView>(R.id.iv_activity_3)
    private val iv_activity_4 = itemView.findViewById<ImageView>(R.id.iv_activity_4)
    // 折扣率
    private val tv_percentage = itemView.findViewById<TextView>(R.id.tv_percentage)
    // 标题
    private val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
    // 券后价
    private val tv_price = itemView.findViewById<TextView>(R.id.tv_price)
    // 原价
    private val tv_original_price = itemView.findViewById<TextView>(R.id.tv_original_price)
    // 佣金数额
    private val tv_commission = itemView.findViewById<TextView>(R.id.tv_commission)
    // 销量
    private val tv_venduto = itemView.findViewById<TextView>(R.id.tv_venduto)
    // 优惠券
    private val tv_coupon = itemView.findViewById<TextView>(R.id.tv_coupon)
    /**
     * ll_coupon is shown or hidden as one unit, while tv_coupon holds the label and tv_coupon2
     * holds the value.
     */
    private val ll_coupon = itemView.findViewById<LinearLayout>(R.id.ll_coupon)
    private val tv_coupon2 = itemView.findViewById<TextView>(R.id.tv_coupon2)
    // 货币单位符号
    private val tv_unit = itemView.findViewById<TextView>(R.id.tv_unit)
    // 星标
    private val iv_star = itemView.findViewById<ImageView>(R.id.iv_star)

    /**
     * @param searchInfo 这个只在搜索点击时会用到，传入一个关键字
     */
    fun setBaseProductData(bean: ProductBean?, type: Int = 0, searchInfo: String = "") {
        if (bean != null) {
            // Holders are reused, so a row that was hidden by an earlier null bind must be made
            // visible again here.
            itemView.visibility = View.VISIBLE
            // 显示商品主图
            if (type == 0) {
                // Only type 0 sets the image height per item from xHeight and rounds just the top
                // corners; other types keep the layout height and round all corners.
                rl_img.layoutParams.also {
                    it.height = bean.xHeight
                }.also {
                    // Assigning the params back asks the view to lay itself out again, so the new
                    // height takes effect.
                    rl_img.layoutParams = it
                }

                // The image is decoded at 300x300 px whatever the view size, with a corner radius
                // of 10 and no margin.
                Glide.with(context)
                    .load(bean.productMainImageUrl)
                    .placeholder(R.mipmap.ic_defalut_8)
                    .error(R.mipmap.ic_defalut_8)
                    .override(300, 300)
                    .transform(
                        RoundedCornersTransformation(
                            10,
                            0,
                            RoundedCornersTransformation.CornerType.TOP
                        )
                    )
                    .into(iv_img)
            } else {
                Glide.with(context)
                    .load(bean.productMainImageUrl)
                    .placeholder(R.mipmap.ic_defalut_8)
                    .error(R.mipmap.ic_defalut_8)
                    .override(300, 300)
                    .transform(
                        RoundedCornersTransformation(
                            10,
                            0,
                            RoundedCornersTransformation.CornerType.ALL
                        )
                    )
                    .into(iv_img)
            }
            // All badges are cleared on every bind so that a badge from a recycled row does not
            // stay on screen.
            iv_activity_1.visibility = View.GONE
            iv_activity_2.visibility = View.GONE
            iv_activity_3.visibility = View.GONE
            iv_activity_4.visibility = View.GONE
            // A badge is shown only when activityShowImg is non-empty and the index is above 0.
            // Index 2 goes to iv_activity_4, 3 to iv_activity_2 and 4 to iv_activity_3, and any
            // index above 4 falls back to iv_activity_1.
            if (!TextUtils.isEmpty(bean.activityShowImg)) {
                if (bean.activityPositionIndex > 0) {
                    when (bean.activityPositionIndex) {
                        1 -> iv_activity_1.visibility = View.VISIBLE
                        2 -> iv_activity_4.visibility = View.VISIBLE
                        3 -> iv_activity_2.visibility = View.VISIBLE
                        4 -> iv_activity_3.visibility = View.VISIBLE
                        else -> iv_activity_1.visibility = View.VISIBLE
                    }
                    // This mapping must match the one above so the image loads into the slot that
                    // was made visible.
                    when (bean.activityPositionIndex) {
                        1 -> Glide.with(context).load(bean.activityShowImg).into(iv_activity_1)
                        2 -> Glide.with(context).load(bean.activityShowImg).into(iv_activity_4)
                        3 -> Glide.with(context).load(bean.activityShowImg).into(iv_activity_2)
                        4 -> Glide.with(context).load(bean.activityShowImg).into(iv_activity_3)
                        else -> Glide.with(context).load(bean.activityShowImg)
                            .into(iv_activity_1)
                    }
                }
            }

            // 显示商品名称
            var productName = "  " + bean.productTitle
            // The span covers only index 0, so the first space is replaced by the icon and the
            // second space leaves a gap before the title.
            var builder = SpannableString(productName)
            var imageSpan = CenteredImageSpan(context, R.mipmap.ic_ep_2)
            builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_title.setText(builder)

            tv_unit.text = mInternational.currencySymbol

            // 处理折扣率
            // 设置为不可见，占位
            tv_percentage.visibility = View.INVISIBLE
            // When the sale price is positive, it is the main price. For example, with an original
            // price of 20 and a sale price of 15, tv_price shows the sale text, the struck-through
            // original shows the symbol plus 20, and the discount badge comes from MathHelp. At a
            // sale price of 0 or below, the original price is shown instead and no discount
            // appears.
            if (bean.targetAppSalePrice > 0) {
                // 显示销售价
                tv_price.text = bean.appSalePriceFormat
                // 原价高于销售价时显示原价
                if (bean.targetOriginalPrice > bean.targetAppSalePrice) {
                    // 带货币符号的
                    tv_original_price.text =
                        mInternational.currencySymbol + bean.originalPriceFormat
                    // 显示折扣率
                    val shakePrice = MathHelp.priceDiscountPercentage(
                        bean.targetOriginalPrice,
                        bean.targetAppSalePrice
                    )
                    // An empty discount string leaves the badge invisible, though it still takes
                    // up its space.
                    if (!TextUtils.isEmpty(shakePrice)) {
                        tv_percentage.text = shakePrice
                        tv_percentage.visibility = View.VISIBLE
                    }
                } else {
                    // The text is cleared because the holder may still hold an original price from
                    // an earlier product.
                    tv_original_price.text = ""
                }
            } else {
                tv_price.text = bean.originalPriceFormat
                tv_original_price.text = ""
            }
            // 给原价添加删除线
            tv_original_price.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG

            // 设置总共佣金额度
            tv_commission.text =
                mInternational.currencySymbol + bean.totalCommissionFormat
            // 总销量
            tv_venduto.text = "${bean.lastestVolume} ${context.getString(R.string.sell)}"
            // 0不显示，其余显示
            iv_star.visibility = if (bean.starFlag == 0) View.GONE else View.VISIBLE

            // 优惠券：codeType 为 "1" 时显示金额，为 "2" 时显示百分比
            if (TextUtils.isEmpty(bean.promoCode)) {
                ll_coupon.visibility = View.GONE
            } else {
                // Code type "1" shows the currency symbol plus the formatted amount; "2" shows the
                // raw amount with a percent sign, for example 10 becomes "10%". Any other type
                // hides the coupon even when a promo code exists.
                when (bean.codeType) {
                    "1" -> {
                        ll_coupon.visibility = View.VISIBLE
                        tv_coupon.text = context.getString(R.string.coupon)
                        tv_coupon2.text =
                            mInternational.currencySymbol + bean.codeAmountFormat
                    }
                    "2" -> {
                        ll_coupon.visibility = View.VISIBLE
                        tv_coupon.text = context.getString(R.string.coupon)
                        tv_coupon2.text = "${bean.codeAmount}%"
                    }
                    else -> ll_coupon.visibility = View.GONE
                }
            }

            // 根据列表类型确定来源，必要时打点，然后跳转商品详情
            itemView.setSingleClickListener {
                // rvType 1 passes mActivityType, which is empty by default. Types 2 and 4 share
                // "105", 5 gives "107", 6 gives "104", 7 gives "106", and any other type gives
                // "0".
                val source = when (rvType) {
                    1 -> mActivityType
                    2, 4 -> "105"
                    5 -> {
                        // The event is logged on every click, before navigation, with the store ID
                        // taken from parameter1.
                        EventHelp.getInstance().logEvent(
                            context,
                            "single_brand_product_click",
                            mapOf("productId" to bean.productId, "storeId" to parameter1)
                        )
                        "107"
                    }
                    6 -> {
                        // The listener is replaced on each bind, so searchInfo and bean are the
                        // ones from the latest bind of this row.
                        EventHelp.getInstance().logEvent(
                            context,
                            "search_result_click",
                            mapOf("searchContent" to searchInfo)
                        )
                        "104"
                    }
                    7 -> "106"
                    else -> "0"
                }
                ProductDetailsActivity.goIntent(
                    context,
                    bean.productId,
                    source = source
                )
            }
        } else {
            // The row is hidden rather than removed, so it keeps its adapter position.
            itemView.visibility = View.GONE
        }
    }
}
