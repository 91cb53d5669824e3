package app.popup2

import app.log.DebugLog
import com.valrenor.shopsave.utils.view.DoubleSeekBar

/**
 * The filter drawer's discount slider (0–100): its ends become the discount bounds sent with the
 * filter (the popup keeps them in minPrice/maxPrice, the third and fourth filter values); letting go
 * of the slider asks for the new product count.
 */
class DiscountSeekListener(@JvmField val owner: SelfProductFilterPopup) : DoubleSeekBar.OnChangedListener {

    override fun onProgressChanged(left: Int, right: Int) {
        owner.minPrice = owner.clampPercent(left).toDouble()
        owner.maxPrice = owner.clampPercent(right).toDouble()
        DebugLog.logInfo(owner.logTag, "discount left:$left right:$right")
        owner.discountMinText.text = "${owner.minPrice.toInt()}%"
        owner.discountMaxText.text = "${owner.maxPrice.toInt()}%"
    }

    override fun onProgressFinished(left: Int, right: Int, reset: Boolean) {
        owner.minPrice = owner.clampPercent(left).toDouble()
        owner.maxPrice = owner.clampPercent(right).toDouble()
        if (reset) {
            owner.applyFilter(true)
        }
    }
}
