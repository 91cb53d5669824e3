/*
 * Binds one store row that carries coupon details: it loads the image, shows the title and
 * whichever coupon code, date range and coupon name are present, and sets a click handler. A click
 * logs analytics events, checks JumpHelp.nendLogin, and then either opens the store at once or
 * first shows the promotion code popup, whose dismiss listener opens the store afterwards. Opening
 * the store goes through goAlderel, which registers a result listener on the passed-in CvUtils
 * before asking it for a link, and only its result callback starts AlderelStoreH5Activity.
 */
package com.valrenor.shopsave.adapter.store.vh

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.AlderelStoreH5Activity
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.utils.cv.CvUtils
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.isDebug
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import com.valrenor.shopsave.utils.view.pop.CopyPromotionCodePop

/**
 * locotPage selects which extra click event is logged; the default of -1 matches no branch, so
 * only the common event is sent.
 */
class HasCouponVh(
    itemView: View,
    val context: Context,
    val mCvUtils: CvUtils?,
    private val locotPage: Int = -1
) : RecyclerView.ViewHolder(itemView) {

    private val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_code: TextView = itemView.findViewById(R.id.tv_code)
    private val tv_time: TextView = itemView.findViewById(R.id.tv_time)
    private val tv_rule: TextView = itemView.findViewById(R.id.tv_rule)
    private val tv_buy: TextView = itemView.findViewById(R.id.tv_buy)
    /**
     * Read once per holder, so a debug title prefix is fixed for the holder's lifetime rather than
     * rechecked on each bind.
     */
    private val isDeug = isDebug()

    fun setData(
        data: AlderelStoreBean,
        mCopyPromotionCodePop: CopyPromotionCodePop?
    ) {

        Glide.with(context)
            .load(data.image)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .into(iv_img)
        // A null or empty name hides the title entirely instead of showing a blank line.
        if (TextUtils.isEmpty(data.name)) {
            tv_title.visibility = View.GONE
        } else {
            if (isDeug) {
                // In debug builds the shop type is prefixed, e.g. shopType 3 and name "Shop" give
                // "DEV:3 Shop".
                tv_title.text = "DEV:${data.shopType} ${data.name}"
            } else {
                tv_title.text = data.name
            }
            tv_title.visibility = View.VISIBLE
        }
        // All three coupon fields are hidden first because holders are recycled; without this a
        // previous item's code, dates or rule would stay visible when this item lacks them.
        tv_code.visibility = View.GONE
        tv_time.visibility = View.GONE
        tv_rule.visibility = View.GONE
        data.coupon?.let {
            tv_code.visibility = View.VISIBLE
            // A coupon always shows the code line, either the code itself or the "no code
            // required" text.
            if (TextUtils.isEmpty(it.couponPromocode)) {
                tv_code.text = context.getString(R.string.no_code_required)
            } else {
                tv_code.text = context.getString(com.valrenor.shopsave.R.string.code) + ": " + it.couponPromocode
            }
            // The date range appears only when both ends are non-empty; one missing date hides the
            // whole line.
            if (!TextUtils.isEmpty(it.couponDateStart) && !TextUtils.isEmpty(it.couponDateEnd)) {
                tv_time.visibility = View.VISIBLE
                tv_time.text = "${it.couponDateStart}" + "" + " — " + "${it.couponDateEnd}"
            }
            if (!TextUtils.isEmpty(it.couponName)) {
                tv_rule.visibility = View.VISIBLE
                tv_rule.text = it.couponName
            }
        }
        // The listener is replaced on every bind and captures this bind's data and popup.
        itemView.setSingleClickListener {
            EventHelp.getInstance().logEvent(
                context, "alderel_couponlist_click", mapOf(
                    "id" to data.id
                )
            )
            when (locotPage) {
                0 -> {
                    EventHelp.getInstance().logEvent(
                        context, "coupons_store", mapOf(
                            "id" to data.id
                        )
                    )
                }
                1 -> {
                    EventHelp.getInstance().logEvent(
                        context, "deals_search_store", mapOf(
                            "id" to data.id
                        )
                    )
                }


            }
            // When nendLogin returns false the click stops here, after the analytics events have
            // already been logged.
            if (!JumpHelp.nendLogin(context)) return@setSingleClickListener
            // A missing coupon or an empty promo code skips the popup and opens the store
            // directly.
            if (TextUtils.isEmpty(data.coupon?.couponPromocode)) {
                goAlderel(data)
            } else {
                // Open the store once the promotion code popup is dismissed
                mCopyPromotionCodePop?.setStorePopDimmissListener(object :
                    CopyPromotionCodePop.PopDimmissListener {
                    override fun dimmiss() {
                        goAlderel(data)
                    }

                })
                // The popup is anchored to tv_buy and receives the code and the coupon end date;
                // the store opens only through the dismiss listener set just above.
                mCopyPromotionCodePop?.showPop(
                    2,
                    tv_buy,
                    data.coupon?.couponPromocode ?: "",
                    data.coupon?.couponDateEnd
                )
            }
        }
    }

    /**
     * Store opening is asynchronous: the listener must be set before getAldeRelSubid is called so
     * the result reaches this item's data.
     */
    private fun goAlderel(data: AlderelStoreBean) {
        mCvUtils?.setOnCvListener(object : CvUtils.OnCvListener {
            override fun result(link: String, type: Int) {
                // The returned link is passed as both URL arguments, and the type value is
                // ignored.
                AlderelStoreH5Activity.goIntent(context, "", link, link, "", false, storeBean = data)
            }

            // Progress and failure are ignored, so a failed link lookup shows nothing and opens
            // nothing.
            override fun onProgress(isLoading: Boolean) {
            }

            override fun onFailure(code: Int, errorMsg: String) {
            }
        })
        // When mCvUtils is null neither call runs, and the click has no visible effect.
        mCvUtils?.getAldeRelSubid(data.shopType, data.coupon?.couponGotoLink)
    }

}
