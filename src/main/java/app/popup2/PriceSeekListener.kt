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
        val d: SelfPdFilterBean = owner.filterData ?: return
        val unit = 1000
        val range = abs(d.formatPriceUpper - d.formatPriceLower) / unit
        owner.minDiscount = d.formatPriceLower + leftValue * range
        owner.maxDiscount = d.formatPriceLower + rightValue * range
        DebugLog.logInfo(
            owner.logTag,
            "price leftValue:$leftValue  rightValue:$rightValue  mPriceLower:${owner.minDiscount.toInt()}" +
                    "  mPriceUpper:${owner.maxDiscount.toInt()}"
        )
        owner.priceMinText.text = "${owner.currency.currencySymbol}${owner.minDiscount.toInt()}"
        owner.priceMaxText.text = "${owner.currency.currencySymbol}${owner.maxDiscount.toInt()}"
    }

    override fun onProgressFinished(leftValue: Int, rightValue: Int, right: Boolean) {
        val d: SelfPdFilterBean? = owner.filterData
        if (d != null) {
            val unit = 1000
            val range = abs(d.formatPriceUpper - d.formatPriceLower) / unit
            owner.minDiscount = d.formatPriceLower + leftValue * range
            owner.maxDiscount = d.formatPriceLower + rightValue * range
            DebugLog.logInfo(
                owner.logTag,
                "price leftValue:$leftValue  rightValue:$rightValue  mPriceLower:${owner.minDiscount}" +
                        "  mPriceUpper:${owner.maxDiscount}"
            )
        }
        if (right) {
            owner.applyFilter(true)
            EventLogger.instance.logEvent(
                    owner.mActivity,
                "self_category_pl_filter_price"
            )

        }
    }
}
