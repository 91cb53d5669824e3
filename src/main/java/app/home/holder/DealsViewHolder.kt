/*
 * Home-feed row that shows up to three deal cards under a title. bindDeals first hides all three
 * card slots, then fills and reveals one slot per deal in list order. With two deals, the third
 * slot stays INVISIBLE and keeps its space. The whole row is clickable: a click jumps to the
 * model's target and records a click ExposureBean tagged home_model_21. reportExposure records a
 * single exposure event for the row with the same tag, but only after bindDeals has stored the
 * HomeBean as exposureData.
 */
package app.home.holder

import android.content.Context
import com.bumptech.glide.Glide
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.ExposureReporter
import app.config.AppRuntimeCache
import app.intl.JumpHelper
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.DeaRecord
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.help.click
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class DealsViewHolder(private val context: Context, itemView: View) : HomeItemHolder(
    context, itemView
) {
    private val tvTitle: TextView
    private val itemDea1: ConstraintLayout
    private val itemDea2: ConstraintLayout
    private val itemDea3: ConstraintLayout

    init {
        itemView.findViewById<TextView>(R.id.tv_recommend_title)
        tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        itemDea1 = itemView.findViewById<ConstraintLayout>(R.id.item_dea_1)
        itemDea2 = itemView.findViewById<ConstraintLayout>(R.id.item_dea_2)
        itemDea3 = itemView.findViewById<ConstraintLayout>(R.id.item_dea_3)
    }

    fun bindDeals(data: HomeBean) {
        // Returns before touching any view or exposureData, so the row keeps whatever the previous
        // bind showed.
        if (null == data.dealsList || data.dealsList!!.isEmpty()) return
        exposureData = data
        // Resets every slot first, so a recycled holder that showed three deals shows no stale
        // cards when this bind has fewer. INVISIBLE rather than GONE keeps the layout's size.
        itemDea1.visibility = View.INVISIBLE
        itemDea2.visibility = View.INVISIBLE
        itemDea3.visibility = View.INVISIBLE
        // Only the first three deals are shown
        for (i in data.dealsList!!.indices) {
            if (i == 0) {
                bindDealItem(data.dealsList!![i], itemDea1)
            } else if (i == 1) {
                bindDealItem(data.dealsList!![i], itemDea2)
            } else if (i == 2) {
                bindDealItem(data.dealsList!![i], itemDea3)
            } else {
                // Indexes 3 and above end the loop. For example, five deals fill the three slots
                // and the last two are ignored.
                break
            }
        }
        // Falls back to the brands string when the layout title is null or empty.
        if (TextUtils.isEmpty(data.homeModelVo?.layoutTitle)) {
            tvTitle.text = context.getString(R.string.brands)
        } else {
            tvTitle.text = data.homeModelVo?.layoutTitle
        }
        // The listener is set on every bind. At click time it reads the holder's homeBean rather
        // than the data argument. It sends position -99 and index -1, and it reads regionType
        // where reportExposure reads xRegionType.
        itemView.click {
            JumpHelper.jump(data.homeModelVo?.jump, context)
            ExposureReporter.recordClickEvent(
                ExposureBean(
                    "home_model_21",
                    -99,
                    homeBean?.middleCodeWithId ?: -1,
                    -1,
                    homeBean?.homeModelVo?.regionType ?: -1,
                    homeBean?.homeModelVo?.layoutId ?: -1,
                    homeBean?.homeModelVo?.modelType ?: -1
                )
            )
        }
    }

    /**
     * Fills one card with a rounded cover image, an optional coupon badge, a price and a
     * struck-through original price. Child views are looked up by id inside the given card, so all
     * three cards use the same child ids.
     */
    private fun bindDealItem(dea: DeaRecord, deaItem: ConstraintLayout) {
        deaItem.visibility = View.VISIBLE
        val imageView = deaItem.findViewById<ImageView>(R.id.image)
        val txtDiscountDeal1: TextView? =
            deaItem.findViewById<TextView>(R.id.item_discount_deal_1)
        val txtProPrice1: TextView? = deaItem.findViewById<TextView>(R.id.tv_title)
        val txtOriginalPrice1: TextView? =
            deaItem.findViewById<TextView>(R.id.original_price_1)

        Glide
            .with(context)
            .load(dea.dealImage)
            .placeholder(R.drawable.time_load)
            .error(R.drawable.time_load)
            .transform(
                CenterCrop(),
                RoundedCornersTransformation(
                    AppRuntimeCache.getInstance().getPixelsForDp(context, 5f), 0,
                    RoundedCornersTransformation.CornerType.ALL
                )
            )
            .into(imageView)
        // A null or empty coupon hides the badge. Otherwise the badge shows the coupon with a
        // leading minus, so coupon 20% displays as -20%.
        if (TextUtils.isEmpty(dea.dealCoupon)) {
            txtDiscountDeal1!!.visibility = View.GONE
        } else {
            txtDiscountDeal1!!.visibility = View.VISIBLE
            txtDiscountDeal1.text = "-" + dea.dealCoupon
        }
        txtProPrice1!!.text = dea.dealPrice
        txtOriginalPrice1!!.text = dea.dealOriginprice
        // Assigning flags replaces all of the paint's earlier flags, leaving only strike-through
        // and anti-aliasing set.
        txtOriginalPrice1.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    override fun reportExposure() {
        if (!checkState()) return
        // The exposure uses the row position, a fixed index of 0 and xRegionType.
        if (exposureData !is HomeBean) return
        val exposureBean = ExposureBean(
            "home_model_21", this.position, this.homeBean?.middleCodeWithId ?: -1,
            0, this.homeBean?.xRegionType ?: -1,
            this.homeBean?.homeModelVo?.layoutId ?: -1,
            this.homeBean?.homeModelVo?.modelType ?: -1
        )
        ExposureReporter.recordExposureEvent(exposureBean)
    }
}
