/*
 * Binds each feed post into a row: author avatar and name, time, title, a grid of pictures, share
 * and like counts, and an optional product card. The card is filled from either an external
 * `product` or a `selfProductDetailsVo`. `onBindViewHolder` reads the item from `mDataList` and
 * stores it in `MyVh` so that `setExposureData` can report it later. It builds a nested
 * `FeedImgRvAdapter` for the pictures and wires single-click listeners that open product pages or
 * `JumpHelp` targets and log events. Because rows are recycled, each bind sets the visibility of
 * every optional view it touches in both branches.
 */
package com.valrenor.shopsave.adapter.feed

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.FeedList
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.persenter.JustRequest
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import com.valrenor.shopsave.utils.time.FormatTimeHelp
import com.valrenor.shopsave.utils.view.pop.ShareH5Pop
import com.valrenor.shopsave.utils.view.pop.ShareH5SelfPop

/**
 * Both share pops are optional. When one is null, a share click still calls `APIaddShare` and logs
 * the share event, but no pop is shown for that jump type.
 */
class FeedRvAdapter(val context: Context, private val shareH5Pop: ShareH5Pop? = null, private val shareH5SelfPop: ShareH5SelfPop? = null) : BaseRvAdapter<FeedList>() {

    /**
     * Read once when the adapter is built. Its symbol prefixes commission, coupon and price values
     * of external products, and every "0" fallback. Self products use their own `currency` field
     * for real values.
     */
    val mInternational: Currency = AppRuntimeCache.getInstance().getCurrency(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with attachToRoot false, because RecyclerView adds the view to the
        // parent itself.
        return MyVh(
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_feed, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val feedList = mDataList[position]
        val vh = holder as MyVh
        // The item and position are kept on the holder so that a later exposure report uses the
        // data of the current bind, not of a recycled row.
        vh.setData(feedList, position)
        var split: List<String> = ArrayList()
        if (feedList.pictures != null) {
            // `pictures` is a comma-separated string, and split keeps empty parts. For example
            // "a,,b," gives ["a","","b",""], and the loop below keeps only "a" and "b".
            split = feedList.pictures.split(",")
        }

        val splitNew: MutableList<String> = ArrayList()
        for (s in split) {
            if (!TextUtils.isEmpty(s)) {
                splitNew.add(s)
            }
        }
        // With no pictures the grid is emptied.
        if (splitNew.size > 0) {
            // One, two or four pictures use two columns, so four form a 2x2 block. Any other count
            // uses three columns. For example, 5 pictures give rows of 3 and 2.
            vh.rv.layoutManager = GridLayoutManager(context, if (splitNew.size == 1 || splitNew.size == 2 || splitNew.size == 4) 2 else 3, RecyclerView.VERTICAL, false)
            // A new image adapter is created on every bind, so no picture list is shared between
            // rows.
            val feedImgRvAdapter = FeedImgRvAdapter(context)
            feedImgRvAdapter.clearAll()
            feedImgRvAdapter.addData(splitNew)
            vh.rv.adapter = feedImgRvAdapter
        } else {
            // Clearing the adapter stops a recycled row from showing the previous post's pictures.
            vh.rv.adapter = null
        }

        //1.set data head icon and name
        Glide.with(context)
            .load(feedList.userIcon)
            .placeholder(R.mipmap.ic_defalut_cir)
            .error(R.mipmap.ic_defalut_cir)
            .override(100, 100)
            .transform(CircleCrop())
            .into(vh.iv_img)

        // The avatar above uses the same drawable as placeholder and error, and is decoded at
        // 100x100 before the circle crop.
        vh.tv_name.text = feedList.userName

        //2.time
        vh.tv_time.text = FormatTimeHelp.getMMdd2(feedList.updateTime, context)

        //title
        vh.tv_title.text = feedList.title

        // Counts of zero show only the label.
        if (feedList.shareNumber > 0) {
            // For example, shareNumber 12 shows as "12 " followed by the forward label.
            vh.tv_share_go.text = feedList.shareNumber.toString() + " " + context.getString(R.string.forward)
        } else {
            vh.tv_share_go.text = context.getString(R.string.forward)
        }
        if (feedList.likeNumber > 0) {
            vh.tv_like.text = feedList.likeNumber.toString() + " " + context.getString(R.string.like)
        } else {
            vh.tv_like.text = context.getString(R.string.like)
        }

        // Both price groups start hidden. The product branches below then show the layout that
        // fits the coupon data. If both product kinds are present, the self-product block runs
        // second and overwrites the shared texts and the click listener.
        vh.group_all.visibility = View.GONE
        vh.group_one.visibility = View.GONE
        if (feedList.product != null || feedList.selfProductDetailsVo != null) {
            vh.cons_product_info.visibility = View.VISIBLE

            feedList.product?.run {

                vh.tv_money1_info_2.text = context.getString(R.string.commission2)
                vh.tv_money1.text = mInternational.currencySymbol + totalCommissionFormat
                vh.tv_money1_2.text = mInternational.currencySymbol + totalCommissionFormat


                // With no coupon, the coupon value shows as zero and the single-value layout
                // `group_one` is used.
                if (coupouList == null || coupouList.isEmpty()) {
                    vh.tv_money2.text = mInternational.currencySymbol + "0"
                    vh.group_one.visibility = View.VISIBLE
                } else {
                    val couponBean = coupouList[0]
                    // Only the first coupon is shown. codeType 1 is an amount with the currency
                    // symbol and 2 is a percentage. Any other type falls back to zero with
                    // `group_one`.
                    when (couponBean.codeType) {
                        1 -> {
                            // 金额
                            vh.tv_money2.text = mInternational.currencySymbol + couponBean.codeAmountFormat
                            vh.group_all.visibility = View.VISIBLE
                        }
                        2 -> {
                            vh.tv_money2.text = couponBean.codeAmount + "%"
                            vh.group_all.visibility = View.VISIBLE
                        }
                        else -> {
                            vh.tv_money2.text = mInternational.currencySymbol + "0"
                            vh.group_one.visibility = View.VISIBLE
                        }
                    }
                }
                // A positive target sale price selects the sale price; otherwise the original
                // price is shown.
                if (targetAppSalePrice > 0) {
                    vh.tv_money3.text = mInternational.currencySymbol + appSalePriceFormat
                } else {
                    vh.tv_money3.text = mInternational.currencySymbol + originalPriceFormat
                }

                vh.view_product.setSingleClickListener {
                    // Opens product details with source code "102", then records a click exposure
                    // and a details event for the same product id.
                    ProductDetailsActivity.goIntent(context, productId, null, null, false, "102")
                    ResourceStatisticsHelp.setClickData(ExposureBean("feed_item", position, productId, -1, 10, -1, 4))
                    EventHelp.getInstance().logEvent(context, "discover_see_details", mapOf("id" to productId))
                }
            }



            feedList.selfProductDetailsVo?.run {
                vh.group_one.visibility = View.VISIBLE
                // For self products the first money label shows the coupon instead of the
                // commission.
                vh.tv_money1_info_2.text = context.getString(R.string.coupon)
                if (productCouponList == null || productCouponList.isEmpty()) {
                    vh.tv_money1_2.text = mInternational.currencySymbol + "0"
                } else {
                    val couponBean = productCouponList[0]
                    when (couponBean.type) {
                        // Type 1 is a fixed value in the product's own currency and type 2 a
                        // percentage. Other types and an empty list show the app currency with
                        // "0".
                        1 -> vh.tv_money1_2.text = currency + couponBean.formatCouponValue
                        2 -> vh.tv_money1_2.text = couponBean.couponValue.toString() + "%"
                        else -> vh.tv_money1_2.text = mInternational.currencySymbol + "0"
                    }
                }
                // marketingType 1 shows `formatFalseBidSalePrice`; any other value shows
                // `formatPrice`.
                if (marketingType == 1) {
                    vh.tv_money3.text = currency + formatFalseBidSalePrice
                } else {
                    vh.tv_money3.text = currency + formatPrice
                }
                vh.view_product.setSingleClickListener {
                    // Navigation goes through JumpHelp with jump type 4, and the product id is
                    // passed as text.
                    JumpHelp.go(Jump(null,
                        4, null, "40", null, null, productId.toString()),
                        context,
                        null, ExposureBean("feed_item", position, productId, -1, 10, -1, 4))
                    EventHelp.getInstance().logEvent(context, "discover_see_details", mapOf("id" to productId))
                }
            }
        } else {
            vh.cons_product_info.visibility = View.GONE
        }

        // Without a jump target, neither the link button nor the share button is shown.
        if (feedList.jump == null) {
            vh.tv_link_go.visibility = View.GONE
            vh.tv_share_go.visibility = View.GONE
        } else {
            vh.tv_share_go.visibility = View.VISIBLE

            // The link button is hidden for jumpType 6 and for zero or negative types.
            vh.tv_link_go.visibility = if (feedList.jump.jumpType == 6 || feedList.jump.jumpType <= 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
            vh.tv_link_go.setSingleClickListener {
                // The id for logging and exposure comes from `jump.productId` if it is non-empty,
                // else from `gp1`, else -1. Both fields are parsed with toLong, so a non-empty
                // value must be numeric text.
                var productIdTem: Long

                if (TextUtils.isEmpty(feedList.jump.productId)) {
                    if (TextUtils.isEmpty(feedList.jump.gp1)) {
                        productIdTem = -1
                    } else {
                        EventHelp.getInstance().logEvent(context, "discover_see_details", mapOf("id" to feedList.jump.gp1.toLong()))
                        productIdTem = feedList.jump.gp1.toLong()
                    }
                } else {
                    EventHelp.getInstance().logEvent(context, "discover_see_details", mapOf("id" to feedList.jump.productId.toLong()))
                    productIdTem = feedList.jump.productId.toLong()
                }

                JumpHelp.go(feedList.jump, context, null, ExposureBean("feed_item", position, productIdTem, -1, 10, -1, 4), false, "102")
            }
            if (feedList.jump.jumpType == 6) {
                vh.tv_share_go.visibility = View.VISIBLE
            }

            vh.tv_share_go.setSingleClickListener {
                // The share is reported to the server before any pop is chosen, for every jump
                // type.
                JustRequest.APIaddShare(context, feedList.id)

                if (feedList.jump == null) {
                    return@setSingleClickListener
                }

                // jumpType 1 shares a product through pop type 5 with `productId`. Type 2 shares
                // `jump.link` through pop type 6. Type 4 opens the self-product pop with `gp1`.
                // Other types open no pop.
                when (feedList.jump.jumpType) {
                    1 -> {

                        vh.tv_title.performClick()

                        shareH5Pop?.run {
                            showPop(5, feedList.title, null, feedList.jump.productId.toLong())
                        }
                    }
                    2 -> {
                        shareH5Pop?.run {
                            showPop(6, feedList.title, feedList.jump.link)
                        }
                    }
                    4 -> if (shareH5SelfPop != null) {
                        shareH5SelfPop.showPop(1, feedList.jump.gp1.toLong())
                    }
                }

                // Self products log gp1 and others log productId. A value that does not parse as a
                // number is logged as -1.
                if (feedList.selfProductDetailsVo == null) {
                    EventHelp.getInstance().logEvent(context, "discover_share", mapOf("id" to (feedList.jump.productId?.toLongOrNull() ?: -1L)))
                } else {
                    EventHelp.getInstance().logEvent(context, "discover_share", mapOf("id" to (feedList.jump.gp1?.toLongOrNull() ?: -1L)))
                }

            }
        }
    }

    /**
     * Looks up every child view once per holder, and keeps the last bound item and position for
     * exposure reporting.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Stays null until the first `setData`, so an exposure report before any bind uses id -1.
         */
        private var mFeedList: FeedList? = null
        private var mPosition: Int = 0

        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_link_go: TextView = itemView.findViewById(R.id.tv_link_go)
        val rv: RecyclerView = itemView.findViewById(R.id.rv)
        val tv_share_go: TextView = itemView.findViewById(R.id.tv_share_go)
        val tv_like: TextView = itemView.findViewById(R.id.tv_like)

        val tv_money1: TextView = itemView.findViewById(R.id.tv_money1)
        val tv_money2: TextView = itemView.findViewById(R.id.tv_money2)
        val tv_money3: TextView = itemView.findViewById(R.id.tv_money3)
        val cons_product_info: ConstraintLayout = itemView.findViewById(R.id.cons_product_info)
        val view_product: View = itemView.findViewById(R.id.view_product)

        //分享商品
        val tv_money1_2: TextView = itemView.findViewById(R.id.tv_money1_2)
        val tv_money1_info_2: TextView = itemView.findViewById(R.id.tv_money1_info_2)

        //分享比价
        val group_all: Group = itemView.findViewById(R.id.group_all)

        //分享自己商品
        val group_one: Group = itemView.findViewById(R.id.group_one)

        /**
         * Called at the start of every bind from `onBindViewHolder`.
         */
        fun setData(data: FeedList, position: Int) {
            this.mFeedList = data
            this.mPosition = position
        }

        //数据曝光_数据上报
        fun setExposureData() {

            // Reports only when the row view's tag under this key equals 1; otherwise the method
            // returns without reporting.
            if (itemView.getTag(2020112702) != 1) {
                return
            }
            // Uses the same exposure fields as the click handlers, with the feed post's id in
            // place of a product id.
            ResourceStatisticsHelp.setExposureData(ExposureBean("feed_item", mPosition, mFeedList?.id ?: -1, -1, 10, -1, 4))
        }
    }

}
