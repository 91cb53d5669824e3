/*
 * Turns the two thumb positions of a DoubleSeekBar into the owner's lower and upper price. While a
 * thumb is dragged, only the two price labels are updated. When dragging ends, the prices are
 * stored again, and the filter is reapplied and logged only if reset is true. Both callbacks take
 * the price bounds from owner.filterData.
 */
package app.popup2

import com.valrenor.shopsave.bean.SelfPdFilterBean
import com.valrenor.shopsave.utils.view.DoubleSeekBar

import analytics.EventLogger
import app.log.DebugLog

import kotlin.math.abs

class PriceSeekListener(
    @JvmField val owner: SelfProductFilterPopup
) : DoubleSeekBar.OnChangedListener {

    override fun onProgressChanged(leftValue: Int, rightValue: Int) {
        // Without filter data there are no bounds, so neither the prices nor the labels change.
        val filter: SelfPdFilterBean = owner.filterData ?: return
        val unit = 1000
        // Each seek unit is one thousandth of the price span, counted from the lower bound: bounds
        // 0 and 5000 give a step of 5, so thumbs at 200 and 1000 give prices 1000 and 5000.
        val range = abs(filter.formatPriceUpper - filter.formatPriceLower) / unit
        owner.priceLower = filter.formatPriceLower + leftValue * range
        owner.priceUpper = filter.formatPriceLower + rightValue * range
        DebugLog.logInfo(
            owner.logTag,
            "price leftValue:$leftValue  rightValue:$rightValue  mPriceLower:${owner.priceLower.toInt()}" +
                    "  mPriceUpper:${owner.priceUpper.toInt()}"
        )
        owner.priceMinText.text = "${owner.currency.currencySymbol}${owner.priceLower.toInt()}"
        owner.priceMaxText.text = "${owner.currency.currencySymbol}${owner.priceUpper.toInt()}"
    }

    override fun onProgressFinished(leftValue: Int, rightValue: Int, reset: Boolean) {
        val filter: SelfPdFilterBean? = owner.filterData
        if (filter != null) {
            val unit = 1000
            val range = abs(filter.formatPriceUpper - filter.formatPriceLower) / unit
            owner.priceLower = filter.formatPriceLower + leftValue * range
            owner.priceUpper = filter.formatPriceLower + rightValue * range
            DebugLog.logInfo(
                owner.logTag,
                "price leftValue:$leftValue  rightValue:$rightValue  mPriceLower:${owner.priceLower}" +
                        "  mPriceUpper:${owner.priceUpper}"
            )
        }
        // The refilter depends only on reset, so it also runs when filterData is null and the
        // prices were not recomputed.
        if (reset) {
            owner.applyFilter(true)
            EventLogger.instance.logEvent(
                    owner.mActivity,
                "self_category_pl_filter_price"
            )

        }
    }
}
