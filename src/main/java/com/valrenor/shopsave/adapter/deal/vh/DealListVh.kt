/*
 * Binds one deal record into a list row: it sizes and loads the image with Glide, fills in the
 * title, prices, like count, store, coupon badge and expired state, and wires up click handlers.
 * The constructor only caches child views and two image heights, and each setData call does the
 * binding work. When the item view is a SwipeMenuLayout, it also wires a delete button and shows a
 * one-time delete hint on the first row, tracked through a SpUtil string flag. A row click opens
 * DealDetailsActivity, then logs analytics events chosen by the region, rvType and isHomeSearch
 * values fixed at construction.
 */
package com.valrenor.shopsave.adapter.deal.vh

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.deal.DealDetailsActivity
import com.valrenor.shopsave.adapter.deal.DealRvAdapter
import com.valrenor.shopsave.adapter.search.SearchRvAdapter
import com.valrenor.shopsave.bean.DeaRecord
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import app.display.DensityUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.others.old.SizeUtils
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

import unnamed.SpUtil

/**
 * Constructor values stay fixed for the holder's lifetime, so a recycled holder keeps the same
 * page source, orientation and event codes. The defaults for region and rvType match no branch in
 * the click handler, so no source-specific event is logged for them.
 */
class DealListVh constructor(
    private val context: Context,
    itemView: View,
    private val isHomeSearch: Boolean = false,/*底导搜索结果页面item适配*/
    private val rvType: Int = -1,/*页面统计, 1 deals search 3 rd*/
    private val isHorizontal: Boolean = true,/*横向竖向*/
    /***其他页面来源 统计模块需要 根据来源记录事件*/
    private var region: Int = 0,/*开始页面*/
    private var mID: Long = 0,
    private var mCode: String = "",/*code-code*/
) : RecyclerView.ViewHolder(itemView) {

    private val cons_main: ConstraintLayout = itemView.findViewById(R.id.cons_main)
    private val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
    private val tv_hot: TextView = itemView.findViewById(R.id.tv_hot)
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_go: TextView = itemView.findViewById(R.id.tv_go)
    private val tv_selling_price: TextView = itemView.findViewById(R.id.tv_selling_price)
    private val tv_original_price: TextView = itemView.findViewById(R.id.tv_original_price)
    private val iv_like: ImageView = itemView.findViewById(R.id.iv_like)
    private val tv_like: TextView = itemView.findViewById(R.id.tv_like)
    private val tv_expired: TextView = itemView.findViewById(R.id.tv_expired)
    private val view_line: View = itemView.findViewById(R.id.view_line)
    /**
     * Declared nullable because the inflated layout may lack this view; the safe calls below then
     * skip the store text.
     */
    private val tv_store_name: TextView? = itemView.findViewById(R.id.tv_store_name)
    /**
     * Half the screen width after 20 dp is taken off, used as the image height when isHorizontal
     * is false; e.g. a 1080 px screen at density 3 gives (1080 - 60) / 2 = 510 px.
     */
    private val xHeight = (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 20f)) / 2
    /**
     * Fixed 105 dp image height in pixels for horizontal rows.
     */
    private val mHeightHorizontal =
        AppRuntimeCache.getInstance().getPixelDp2Px(context, 105f)

    /**
     * Returns without touching any view when data is null, so a recycled holder keeps what the
     * previous binding showed. Otherwise most views are rewritten on every call.
     */
    fun setData(
        position: Int,
        data: DeaRecord?,
        enableSwipeRight: Boolean = false,
        needShowLine: Boolean = false,
        listener: DealRvAdapter.OnDealRvListener? = null,
        searchListener: SearchRvAdapter.OnSearchListener? = null,
        searchInfo: String = ""
    ) {
        if (null == data) {
            return
        }
        // Reassigning the layoutParams object makes the view request a new layout with the chosen
        // height.
        iv_img.layoutParams = iv_img.layoutParams.apply {
            height = if (isHorizontal) mHeightHorizontal else xHeight
        }

        // When isHomeSearch is true, the layout must contain tv_view_all, because the lookup
        // result is used without a null check.
        if (isHomeSearch) {
            itemView.findViewById<TextView>(R.id.tv_view_all).setSingleClickListener {
                searchListener?.OnDealSearch()
            }
        }

        if (itemView is SwipeMenuLayout) {
            itemView.findViewById<ImageView>(R.id.iv_delete)
                .setSingleClickListener {
                    listener?.OnDealDelect(position, data)
                }
            // The hint shows only for position 0 and only while the preference key is empty. The
            // key is written immediately after, so later bindings skip the hint.
            if (position == 0 && TextUtils.isEmpty(
                    SpUtil.getStringValue(
                        context,
                        "27collect_deal_delect"
                    )
                )
            ) {

                val imgView =
                    itemView.findViewById<ImageView>(R.id.iv_collect_delect)
                imgView.visibility = View.VISIBLE

                SpUtil.setStringValue(
                    context,
                    "27collect_deal_delect",
                    "27collect_deal_delect"
                )
                // Hides the hint after 3000 ms on the current thread's looper. If the thread has
                // no looper, myLooper returns null and the hint stays until the row is clicked.
                Looper.myLooper()?.apply {
                    Handler(this).postDelayed({
                        imgView.visibility = View.GONE
                    }, 3000)
                }
            }
        }

        // The store text is cleared explicitly for empty values so a recycled row does not show
        // the previous store name.
        if (TextUtils.isEmpty(data.dealStore)) {
            tv_store_name?.text = ""
        } else {
            tv_store_name?.text = data.dealStore
        }

        view_line.visibility = if (needShowLine) View.VISIBLE else View.INVISIBLE
        // Glide decodes at 300x300, fits the image with CenterInside, and rounds all four corners
        // by 5 dp with no margin. The same drawable shows while loading and on error.
        Glide.with(context)
            .load(data.dealImage)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .override(300, 300)
            .transform(
                CenterInside(),
                RoundedCornersTransformation(
                    AppRuntimeCache.getInstance().getPixelDp2Px(context, 5f),
                    0,
                    RoundedCornersTransformation.CornerType.ALL
                )
            )
            .into(iv_img)

        // The two leading spaces let the span cover the first space with a centered logo while the
        // second keeps a gap; e.g. a title of "Lamp" becomes "  Lamp", with the image spanning
        // index 0 to 1.
        if (data.dealType?.contains("amazon") == true) {
            val aa = "  ${data.dealTitle}"
            val builder = SpannableString(aa)
            builder.setSpan(
                CenteredImageSpan(context, R.mipmap.ic_logo_amazon),
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv_title.text = builder
        } else {
            tv_title.text = data.dealTitle
        }
        tv_selling_price.text = data.dealPrice
        tv_original_price.text = data.dealOriginprice
        // Assigning flags replaces the paint's existing flags with strike-through plus
        // anti-aliasing, so the original price is drawn crossed out.
        tv_original_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG;
        tv_like.text = data.dealCount.toString()
        // The call-to-action label depends only on whether dealCode is empty.
        if (TextUtils.isEmpty(data.dealCode)) {
            tv_go.text = context.getString(R.string.deal_buy_now)
        } else {
            tv_go.text = context.getString(R.string.get_code)
        }
        // Alpha and the expired label are reset first because holders are recycled. Only a
        // dealExpiredStatus of 1 dims the row to 60% and shows the label.
        cons_main.alpha = 1F
        tv_expired.visibility = View.GONE
        if (data.dealExpiredStatus == 1) {
            tv_expired.visibility = View.VISIBLE
            cons_main.alpha = 0.6F
        }
        // A non-empty coupon is shown with a leading minus, e.g. "20%" becomes "-20%".
        if (TextUtils.isEmpty(data.dealCoupon)) {
            tv_hot.visibility = View.GONE
        } else {
            tv_hot.visibility = View.VISIBLE
            tv_hot.text = "-${data.dealCoupon}"
        }
        // The handler hides the delete hint, opens details by data.id, then logs events. The three
        // checks below are independent, so one click can log up to three events: one by region,
        // one by rvType and one for home search.
        cons_main.setSingleClickListener {
            if (itemView is SwipeMenuLayout) {
                itemView.findViewById<ImageView>(R.id.iv_collect_delect).visibility = View.GONE
            }
            DealDetailsActivity.goIntent(context, data.id)

            /*按来源页面统计点击*/
            when (region) {
                // Each listed region value picks its own event name. The first sends mID as the
                // code, the other two send mCode, and any other region logs nothing here.
                2021052104 -> {
                    EventHelp.getInstance().logEvent(
                        context, "deal_category_item_click", mapOf(
                            "id" to data.id,
                            "code" to mID.toString()
                        )
                    )
                }

                2021052105 -> {
                    EventHelp.getInstance().logEvent(
                        context, "deal_middle_store_item_click", mapOf(
                            "id" to data.id,
                            "code" to mCode
                        )
                    )
                }

                2021052301 -> {
                    EventHelp.getInstance().logEvent(
                        context, "deal_middle_custom_item_click", mapOf(
                            "id" to data.id,
                            "code" to mCode
                        )
                    )
                }
            }

            /*事件统计*/
            when (rvType) {
                // rvType 1 and 3 each log the deal id under their own event name; other values log
                // nothing.
                1 -> {/*deals search*/
                    EventHelp.getInstance().logEvent(
                        context, "deals_search_deals",
                        mapOf(
                            "id" to data.id,
                        )
                    )
                }
                3 -> {
                    /*rd*/
                    EventHelp.getInstance().logEvent(
                        context, "deals_details_rd",
                        mapOf(
                            "id" to data.id,
                        )
                    )
                }
            }

            /*底导 搜索结果 页面点击统计*/
            if (isHomeSearch) {
                // Logs the searchInfo passed to setData, which defaults to an empty string.
                EventHelp.getInstance().logEvent(
                    context, "search_result_click",
                    mapOf(
                        "searchContent" to searchInfo
                    )
                )
            }
        }
    }

}
