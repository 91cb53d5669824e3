package app.popup2

import app.log.DebugLog
import com.valrenor.shopsave.utils.view.DoubleSeekBar

/**
 * The filter drawer's discount slider (0–100): its ends become the discount bounds sent with the
 * filter (the popup keeps them in discountLower/discountUpper, the third and fourth filter
 * values); letting go of the slider asks for the new product count.
 */
class DiscountSeekListener(@JvmField val owner: SelfProductFilterPopup) : DoubleSeekBar.OnChangedListener {

    override fun onProgressChanged(left: Int, right: Int) {
        owner.discountLower = owner.clampPercent(left).toDouble()
        owner.discountUpper = owner.clampPercent(right).toDouble()
        DebugLog.logInfo(owner.logTag, "discount left:$left right:$right")
        owner.discountMinText.text = "${owner.discountLower.toInt()}%"
        owner.discountMaxText.text = "${owner.discountUpper.toInt()}%"
    }

    override fun onProgressFinished(left: Int, right: Int, reset: Boolean) {
        owner.discountLower = owner.clampPercent(left).toDouble()
        owner.discountUpper = owner.clampPercent(right).toDouble()
        if (reset) {
            owner.applyFilter(true)
        }
    }
}
