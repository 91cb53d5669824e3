/*
 * Holds the views of one deal row and fills them from a DeaRecord in bind, which sizes the photo,
 * wires click actions, shows a one-time swipe guide on the first row, and styles title, price,
 * coupon and expiry state. Because RecyclerView reuses holders, bind resets the visuals it may
 * change, such as alpha, the expiry badge and coupon visibility. Tap handling goes to
 * DealItemClickAction, ImageViewClickAction and TextViewClickAction, each built fresh per bind so
 * it captures that bind's record, position and callbacks.
 */
package app.deal

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HomeDealAdapter
import app.callback2.ActionRunnable
import app.config.AppRuntimeCache
import app.display.DensityUtil
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.search.adapter.SearchAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.DeaRecord
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import unnamed.SharedPrefsUtil
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan
import image.ImageLoader2

/**
 * region, dealId and mCode are mutable so the owner can set the reporting context after
 * creation.
 */
class DealViewHolder(

    val context: Context,
    itemView: View,
    val showSelection: Boolean = false,
    val selectionMode: Int = -1,
    val expandable: Boolean = true,
    var region: Int = 0,
    var dealId: Long = 0L,
    var mCode: String = "",
) : RecyclerView.ViewHolder(itemView) {
    val cardLayout: ConstraintLayout
    val dealImage: ImageView
    val couponView: TextView
    val titleView: TextView
    val statusView: TextView
    val priceView: TextView
    val originalPriceView: TextView
    val countView: TextView
    val expiredView: TextView
    val dividerView: View
    /**
     * Nullable because the inflated layout may lack tv_store_code; bind writes to it only when
     * present.
     */
    val storeView: TextView?
    val gridImageHeight = (AppRuntimeCache.getInstance().getScreenWidth(context) - DensityUtil.dp2px(context, 20.0F)) / 2
    /**
     * Fixed photo height used when expandable is true.
     */
    val listImageHeight =
        AppRuntimeCache.getInstance().getPixelsForDp(context, 105.0F)

    init {
        cardLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_item)
        dealImage = itemView.findViewById<ImageView>(R.id.iv_photo)
        couponView = itemView.findViewById<TextView>(R.id.tv_coupon)
        titleView = itemView.findViewById<TextView>(R.id.tv_title)
        statusView = itemView.findViewById<TextView>(R.id.tv_status)
        priceView = itemView.findViewById<TextView>(R.id.tv_price)
        originalPriceView = itemView.findViewById<TextView>(R.id.tv_original_price)
        itemView.findViewById<ImageView>(R.id.iv_choice)
        countView = itemView.findViewById<TextView>(R.id.tv_count)
        expiredView = itemView.findViewById<TextView>(R.id.tv_expired)
        dividerView = itemView.findViewById(R.id.divider)
        storeView = itemView.findViewById<TextView>(R.id.tv_store_code)
    }


    fun bind(
        position: Int,
        record: DeaRecord?,
        flag: Boolean,
        showDivider: Boolean = false,
        listener: HomeDealAdapter.OnDealClickListener? = null,
        searchCallback: SearchAdapter.SearchAdapterCallback? = null,
        searchInfo: String = ""
    ) {
        // A null record returns before touching any view, so a recycled holder keeps showing its
        // previous content.
        if (record == null) {
            return
        }
        val layoutParams = dealImage.layoutParams
        // expandable selects the fixed list height; otherwise the grid height derived from screen
        // width applies.
        layoutParams.height =
            if (expandable) listImageHeight else gridImageHeight
        dealImage.layoutParams = layoutParams
        // The done button is wired only in selection layouts; its action calls
        // searchCallback.onDone when a callback was given.
        if (showSelection) {

            itemView.findViewById<TextView>(R.id.tv_done).setSingleClickListener(block = TextViewClickAction(searchCallback))
        }
        val view = itemView
        if (view is SwipeMenuLayout) {
            view.findViewById<ImageView>(R.id.ivRightMenu).setSingleClickListener(block = ImageViewClickAction(listener,position,
                record))
            // Only the first row can show the guide, and only while the stored flag is empty.
            if (position == 0) {
                val guideRight = view.findViewById<ImageView>(R.id.ivRightMenuGuide)
                // 首次展示时显示侧滑删除引导，3 秒后隐藏
                if (TextUtils.isEmpty(
                        SharedPrefsUtil.getString(
                            context,
                            "27collect_deal_delect"
                        )
                    )
                ) {
                    guideRight.visibility = View.VISIBLE
                    // The flag is written before the timer is posted, so later binds of row 0 read
                    // a non-empty value and skip the guide.
                    SharedPrefsUtil.put(
                        context,
                        "27collect_deal_delect",
                        "27collect_deal_delect"
                    )
                    // myLooper is null off a looper thread; then no hide is scheduled and the
                    // guide stays until the card is tapped.
                    val looper = Looper.myLooper()
                    if (looper != null) {
                        Handler(looper).postDelayed(ActionRunnable(guideRight), 3000L)
                    }
                }
            }
        }

        // Both branches write the text so a recycled holder never keeps a previous deal's store.
        if (TextUtils.isEmpty(record.dealStore)) {
            if (storeView != null) {
                storeView.text = ""
            }
        } else {
            if (storeView != null) {
                storeView.text = record.dealStore
            }
        }
        // INVISIBLE rather than GONE keeps the divider's space in the layout.
        this.dividerView.visibility = if (showDivider) View.VISIBLE else View.INVISIBLE
        ImageLoader2.load(record.dealImage, context, Glide.with(context),R.drawable.load_picture_failed)
            .error(R.drawable.load_picture_failed)
            .transform(
                CenterCrop(),
                RoundedCornersTransformation(
                    AppRuntimeCache.getInstance().getPixelsForDp(context, 5.0F),
                    0,
                    RoundedCornersTransformation.CornerType.ALL
                )
            )
            .into(this.dealImage)
        val dealType = record.dealType
        // The match is case-sensitive; a title "Deal" becomes two spaces plus "Deal", and the span
        // covers only index 0 with a CenteredImageSpan of icon_logo, leaving the second space
        // between it and the title.
        if (dealType != null && dealType.contains("amazon", false)) {
            val spannableString = SpannableString("  " + record.dealTitle)
            spannableString.setSpan(
                CenteredImageSpan(
                    context,
                    R.mipmap.icon_logo
                ),
                0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            titleView.text = spannableString
        } else {
            titleView.text = record.dealTitle
        }

        priceView.text = record.dealPrice
        originalPriceView.text = record.dealOriginprice
        // This replaces every other paint flag.
        originalPriceView.paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        countView.text = record.dealCount.toString()
        if (TextUtils.isEmpty(record.dealCode)) {
            statusView.text = context.getString(R.string.code)
        } else {
            statusView.text = context.getString(R.string.coupon)
        }
        // Reset first so a recycled holder that last showed an expired deal returns to full
        // opacity and hides the badge.
        cardLayout.alpha = 1.0f
        expiredView.visibility = View.GONE
        // Only the value 1 marks expiry: the badge shows and the card dims to 60% opacity.
        if (record.dealExpiredStatus == 1) {
            this.expiredView.visibility = View.VISIBLE
            cardLayout.alpha = 0.6f
        }
        if (TextUtils.isEmpty(record.dealCoupon)) {
            couponView.visibility = View.GONE
        } else {
            couponView.visibility = View.VISIBLE
            // A coupon of "10" is shown as "-10".
            couponView.text = "-" + record.dealCoupon
        }
        // Rebuilt on every bind so the tap reports this record and the current search text.
        cardLayout.setSingleClickListener(block = DealItemClickAction(this,record,searchInfo))
    }

    companion object {
        @JvmField
        val defaultValue = 0
    }

}
