/*
 * Binds one ProductBean to a product card: a null bean hides the row, otherwise the card shows the
 * image, activity badge, title, prices, commission, sales, star flag and coupon, and a tap opens
 * ProductDetailsActivity. setData stores the bean in mExposureData, which setExposureData later
 * reads, so setData must run before an exposure is reported for that bean. Because holders are
 * reused, each bind resets badges, the discount label and the coupon row before deciding what to
 * show.
 */
package com.valrenor.shopsave.adapter.vh

import android.annotation.SuppressLint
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
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.help.MathHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan

/**人货铺*/
@SuppressLint("SetTextI18n", "CheckResult")
class ProductVh(private val context: Context, itemView: View) : BaseHomeVh(context, itemView) {

    private val rl_img: RelativeLayout = itemView.findViewById(R.id.rl_img) //商品主图
    private val iv_img: ImageView = itemView.findViewById(R.id.iv_img) //商品主图
    private val iv_activity_1: ImageView = itemView.findViewById(R.id.iv_activity_1) //活动图标
    private val iv_activity_2: ImageView = itemView.findViewById(R.id.iv_activity_2) //活动图标
    private val iv_activity_3: ImageView = itemView.findViewById(R.id.iv_activity_3) //活动图标
    private val iv_activity_4: ImageView = itemView.findViewById(R.id.iv_activity_4) //活动图标
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title) //商品标题
    private val tv_price: TextView = itemView.findViewById(R.id.tv_price) //售价
    private val tv_original_price: TextView = itemView.findViewById(R.id.tv_original_price) //原价
    private val tv_commission: TextView = itemView.findViewById(R.id.tv_commission) //佣金
    private val tv_venduto: TextView = itemView.findViewById(R.id.tv_venduto) //销售量
    private val tv_coupon: TextView = itemView.findViewById(R.id.tv_coupon)//优惠券标题
    private val tv_coupon2: TextView = itemView.findViewById(R.id.tv_coupon2)//优惠券金额
    private val tv_unit: TextView = itemView.findViewById(R.id.tv_unit)//价格单位
    private val iv_star: ImageView = itemView.findViewById(R.id.iv_star) //战略单品
    private val tv_percentage: TextView = itemView.findViewById(R.id.tv_percentage) //折扣百分比
    private val ll_coupon: LinearLayout = itemView.findViewById(R.id.ll_coupon)//优惠券 layout

    /**
     * A null bean returns before mExposureData or any view is touched, so they keep the values
     * from the previous binding while the row is hidden.
     */
    fun setData(homeBean: ProductBean?) {
        if (homeBean == null) {
            itemView.visibility = View.GONE
            return
        }
        // Read back by setExposureData, which reports this product only after this assignment.
        mExposureData = homeBean//设置曝光数据
        itemView.visibility = View.VISIBLE
        // Assigning layoutParams back makes the view lay out again with the new height; only
        // editing the existing object would not.
        val paramsImg = rl_img.layoutParams
        paramsImg.height = homeBean.xHeight
        rl_img.layoutParams = paramsImg
        //商品主图
        Glide.with(context)
                .load(homeBean.productMainImageUrl)
                .placeholder(R.mipmap.ic_defalut_8)
                .error(R.mipmap.ic_defalut_8)
                .override(300, 300)
                .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP))
                .into(iv_img)
        //活动标签
        iv_activity_1.visibility = View.GONE
        iv_activity_2.visibility = View.GONE
        iv_activity_3.visibility = View.GONE
        iv_activity_4.visibility = View.GONE
        // All four badges are hidden first so a recycled row never keeps an earlier badge; one is
        // shown only when there is an image URL and a positive index.
        if (!TextUtils.isEmpty(homeBean.activityShowImg) && homeBean.activityPositionIndex > 0) {
            var imageView: ImageView = iv_activity_1
            // Indexes do not follow view order: 2 picks iv_activity_4, 3 picks iv_activity_2, 4
            // picks iv_activity_3, and any index above 4 keeps the default iv_activity_1.
            when (homeBean.activityPositionIndex) {
                1 -> imageView = iv_activity_1
                2 -> imageView = iv_activity_4
                3 -> imageView = iv_activity_2
                4 -> imageView = iv_activity_3
            }
            imageView.visibility = View.VISIBLE
            Glide.with(context).load(homeBean.activityShowImg).into(imageView)
        }
        //商品标题
        val ssb = SpannableString("  " + homeBean.productTitle)
        // The icon span covers index 0 only, so "  Shoes" shows as icon, space, "Shoes".
        ssb.setSpan(CenteredImageSpan(context, R.mipmap.ic_ep_2), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_title.text = ssb
        //价格单位
        tv_unit.text = mInternational?.currencySymbol
        // INVISIBLE keeps the label's space; it becomes visible only when a discount text is
        // produced below.
        tv_percentage.visibility = View.INVISIBLE
        //价格
        if (homeBean.targetAppSalePrice > 0) {
            //当前售价
            tv_price.text = homeBean.appSalePriceFormat
            //原价
            if (homeBean.targetOriginalPrice > homeBean.targetAppSalePrice) {
                //显示原价
                tv_original_price.text = mInternational?.currencySymbol + homeBean.originalPriceFormat
                // Reached only when the original price is above the sale price; an empty result
                // leaves the label hidden.
                val sequence = MathHelp.priceDiscountPercentage(homeBean.targetOriginalPrice, homeBean.targetAppSalePrice)
                if (!TextUtils.isEmpty(sequence)) {
                    tv_percentage.text = sequence
                    tv_percentage.visibility = View.VISIBLE
                }
            } else
                tv_original_price.text = ""
        } else {
            //显示原价
            tv_price.text = homeBean.originalPriceFormat
            //清空原价
            tv_original_price.text = ""
        }
        //划线
        tv_original_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        //佣金
        tv_commission.text = mInternational?.currencySymbol + homeBean.totalCommissionFormat
        //销量
        tv_venduto.text = homeBean.lastestVolume.toString() + " " + context.getString(R.string.sell)
        //战略单品
        iv_star.visibility = if (homeBean.starFlag == 0) View.GONE else View.VISIBLE
        //优惠券
        if (TextUtils.isEmpty(homeBean.promoCode))
            ll_coupon.visibility = View.GONE
        else {
            // The coupon row is visible only for codeType "1" (currency symbol plus the formatted
            // amount) or "2" (codeAmount followed by %); other types hide it even when promoCode
            // is set.
            when (homeBean.codeType) {
                "1" -> {//满减
                    ll_coupon.visibility = View.VISIBLE
                    tv_coupon.text = context.getString(R.string.coupon)
                    tv_coupon2.text = mInternational?.currencySymbol + homeBean.codeAmountFormat
                }
                "2" -> {//打折
                    ll_coupon.visibility = View.VISIBLE
                    tv_coupon.text = context.getString(R.string.coupon)
                    tv_coupon2.text = homeBean.codeAmount.toString() + "%"
                }
                else -> {//无优惠券
                    ll_coupon.visibility = View.GONE
                }
            }
        }
        // Each bind replaces the listener, which captures this homeBean, so a tap always opens the
        // product bound last.
        itemView.setSingleClickListener {
            // The code comes from mHomeBean's region type, not the product: 2 gives "101", 15
            // gives "103", any other value or a null mHomeBean gives "0".
            val sourceType = when (mHomeBean?.xRegionType) {
                2 -> "101"
                15 -> "103"
                else -> "0"
            }
            ProductDetailsActivity.goIntent(
                    context,
                    productId = homeBean.productId,
                    sourceType = sourceType
            )
            // Logged with the same tag, position, product id and region type (-1 when mHomeBean is
            // null) as the exposure record below.
            ResourceStatisticsHelp.setClickData(ExposureBean("home_mtl_product", mPosition,
                    homeBean.productId, -1, mHomeBean?.xRegionType ?: -1, -1L, 2))
        }
    }

    /**
     * Does nothing when checkCanRecordExposure returns false or when mExposureData is not a
     * ProductBean, for instance when it is null.
     */
    override fun setExposureData() {
        if (!checkCanRecordExposure())
            return
        val data = super.mExposureData
        if (data !is ProductBean)
            return
        ResourceStatisticsHelp.setExposureData(ExposureBean("home_mtl_product", mPosition,
                data.productId, -1, mHomeBean?.xRegionType ?: -1, -1L, 2))
    }

}
