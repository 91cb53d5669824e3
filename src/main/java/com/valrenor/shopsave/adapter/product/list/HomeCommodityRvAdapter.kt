/*
 * Binds product beans into staggered product cards for a RecyclerView and opens the product detail
 * screen when a card is tapped. addData gives each incoming bean a random image height before
 * handing the list to the base class. onBindViewHolder applies that stored height, so a card keeps
 * its height across rebinds. addData2 records a search string first, and taps on a list built with
 * rvType 2 log that string as an event. Currency symbols come from the base class's
 * mInternational, which must be non-null when binding or the !! checks throw.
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
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.bean.ShareRvBean
import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.help.MathHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan
import com.valrenor.shopsave.utils.view.pop.ShareH5Pop

import kotlin.random.Random

class HomeCommodityRvAdapter(
    private val activity: Activity,
    private val context: Context,
    private val view: View,
    private val cancelCollectNeedClear: Boolean = false,
    private val userUsd: Boolean = false,
    //rv类型，需要统计搜索埋点
    private val rvType: Int = -1,
) : ProductBaseRv<ProductBean>(context), ShareH5Pop.OnShareListener {

    /**
     * Holds the search text sent with each search_result_click event and stays empty until
     * addData2 is called. It is read at tap time, so every card reports the latest string passed
     * to addData2.
     */
    private var mSearchInfo = ""

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val csl: ConstraintLayout = itemView.findViewById(R.id.csl)
        val rl_img: RelativeLayout = itemView.findViewById(R.id.rl_img)
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val iv_activity_1: ImageView = itemView.findViewById(R.id.iv_activity_1)
        val iv_activity_2: ImageView = itemView.findViewById(R.id.iv_activity_2)
        val iv_activity_3: ImageView = itemView.findViewById(R.id.iv_activity_3)
        val iv_activity_4: ImageView = itemView.findViewById(R.id.iv_activity_4)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_price: TextView = itemView.findViewById(R.id.tv_price)//当前显示的折扣后价格
        val tv_original_price: TextView = itemView.findViewById(R.id.tv_original_price)//原价
        val tv_commission: TextView = itemView.findViewById(R.id.tv_commission)
        val tv_venduto: TextView = itemView.findViewById(R.id.tv_venduto)
        val tv_coupon: TextView = itemView.findViewById(R.id.tv_coupon)
        val tv_coupon2: TextView = itemView.findViewById(R.id.tv_coupon2)
        val tv_unit: TextView = itemView.findViewById(R.id.tv_unit)
        val iv_star: ImageView = itemView.findViewById(R.id.iv_star)
        val tv_percentage: TextView = itemView.findViewById(R.id.tv_percentage)
        val ll_coupon: LinearLayout = itemView.findViewById(R.id.ll_coupon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_commodity3, parent, false)
        return MyVh(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = mDataList[position]
        val vH = holder as MyVh
        //动态设置图片高度
        val layoutParams = vH.rl_img.layoutParams
        // xHeight is fixed once in addData, so this position keeps the same image height each time
        // it is rebound.
        layoutParams.height = data.xHeight
        vH.rl_img.layoutParams = layoutParams
        Glide.with(context)
            .load(data.productMainImageUrl)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .override(300, 300)
            .transform(
                RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP)
            )
            .into(vH.iv_img)
        // All badge slots are hidden first because holders are reused; otherwise an earlier item's
        // badge would stay visible on a card without one.
        vH.iv_activity_1.visibility = View.GONE
        vH.iv_activity_2.visibility = View.GONE
        vH.iv_activity_3.visibility = View.GONE
        vH.iv_activity_4.visibility = View.GONE
        //活动icon,活动icon位置index为0时不显示
        if (!TextUtils.isEmpty(data.activityShowImg) && data.activityPositionIndex > 0) {
            // Indexes do not map to slots in order: 1 uses iv_activity_1, 2 uses iv_activity_4, 3
            // uses iv_activity_2, 4 uses iv_activity_3, and any larger index falls back to
            // iv_activity_1.
            val iv_activity_x: ImageView = when (data.activityPositionIndex) {
                1 -> vH.iv_activity_1
                2 -> vH.iv_activity_4
                3 -> vH.iv_activity_2
                4 -> vH.iv_activity_3
                else -> vH.iv_activity_1
            }
            iv_activity_x.visibility = View.VISIBLE
            Glide.with(context)
                .load(data.activityShowImg)
                .into(iv_activity_x)
        }
        //标题
        val text = "  " + data.productTitle
        // The span covers index 0 only, so for "  Shoes" the icon replaces the first space and the
        // second space stays as a gap before the title.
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
        vH.tv_percentage.visibility = View.INVISIBLE//清空折扣百分比
        // A sale price of zero or less shows the original price as the main price and clears the
        // struck-through text. A positive sale price is shown as the main price. The
        // struck-through original and the discount label appear only when the original is higher:
        // original 20.0 with sale 15.0 shows both, while 15.0 with 15.0 shows the sale price
        // alone.
        if (data.targetAppSalePrice > 0) {
            vH.tv_price.text = data.appSalePriceFormat
            if (data.targetOriginalPrice > data.targetAppSalePrice) {
                vH.tv_original_price.text =
                    mInternational!!.currencySymbol + data.originalPriceFormat
                //计算折扣百分比
                val discountCount =
                    MathHelp.priceDiscountPercentage(
                        data.targetOriginalPrice,
                        data.targetAppSalePrice
                    )
                if (!TextUtils.isEmpty(discountCount)) {
                    vH.tv_percentage.text = discountCount
                    vH.tv_percentage.visibility = View.VISIBLE
                }
            } else {
                vH.tv_original_price.text = ""
            }
        } else {
            vH.tv_price.text = data.originalPriceFormat
            vH.tv_original_price.text = ""
        }
        // Assigning flags replaces all existing paint flags with strike-through plus
        // anti-aliasing, and this runs on every bind even when the text is empty.
        vH.tv_original_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        //佣金
        vH.tv_commission.text = mInternational!!.currencySymbol + data.totalCommissionFormat
        //销量
        vH.tv_venduto.text = "${data.lastestVolume} " + context.getString(R.string.sell)
        //是否是收藏的商品
        vH.iv_star.visibility = if (data.starFlag == 0) View.GONE else View.VISIBLE
        //优惠卷
        if (TextUtils.isEmpty(data.promoCode)) {
            vH.ll_coupon.visibility = View.GONE
        } else {
            // codeType "1" shows codeAmountFormat after the currency symbol, and "2" shows
            // codeAmount with a percent sign. Any other value hides the row, so a promo code of an
            // unknown type shows no coupon.
            when (data.codeType) {
                "1" -> {//金额
                    vH.ll_coupon.visibility = View.VISIBLE
                    vH.tv_coupon.text = context.getString(R.string.coupon)
                    vH.tv_coupon2.text =
                        mInternational!!.currencySymbol + data.codeAmountFormat
                }
                "2" -> {//折扣
                    vH.ll_coupon.visibility = View.VISIBLE
                    vH.tv_coupon.text = context.getString(R.string.coupon)
                    vH.tv_coupon2.text = "${data.codeAmount}%"
                }
                else -> {
                    vH.ll_coupon.visibility = View.GONE
                }
            }
        }
        // The listener captures this bind's bean, so a reused holder opens the product it
        // currently shows.
        vH.itemView.setSingleClickListener {
            ProductDetailsActivity.goIntent(
                context,
                data.productId
            )
            // Only lists created with rvType 2 log the click, sending mSearchInfo under the key
            // searchContent.
            if (rvType == 2) {
                EventHelp.instance.logEvent(
                    context, "search_result_click", mapOf(
                        Pair<String, String>("searchContent", mSearchInfo)
                    )
                )
            }
        }
    }

    override fun addData(newList: List<ProductBean>?) {
        newList?.forEach {
            // Each bean gets its height once, as it is added: either plain itemWidth or itemWidth
            // plus 30 to 49, since nextInt excludes 50. For example, itemWidth 300 gives 300 or
            // 330 to 349. A null list skips this loop but is still passed to super.addData.
            if (Random.nextBoolean()) {
                //出现随机瀑布流
                //瀑布流高度,图片高度
                val heightNum = Random.nextInt(30, 50)
                it.xHeight = itemWidth + heightNum
            } else {
                it.xHeight = itemWidth
            }
        }
        super.addData(newList)
    }

    fun addData2(newList: List<ProductBean>, searchInfo: String) {
        // The search string is stored before adding, so it is already in place when any of the new
        // cards can be tapped.
        mSearchInfo = searchInfo
        addData(newList)
    }

    override fun showLoading(apiType: String, visiable: Boolean) {
        // Loading state is forwarded only when a listener is set and is dropped otherwise.
        mOnRvLoadingListener?.apply {
            psShowLoading(apiType, visiable)
        }
    }

    override fun errorMsg(msg: String?) {
        showToast(msg)
    }

    override fun onClick(position: Int, data: ShareRvBean, link: String) {
    }
}
