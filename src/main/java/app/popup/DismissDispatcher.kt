/*
 * Restores the host window after any of several popups is dismissed, with one listener class for
 * them all. The primary constructor is private, so the mode comes only from the typed secondary
 * constructors, which keeps each branch's cast matching its object. Every branch passes 0.6f, 1f
 * to WindowDimmer, the reverse of the pair the shown popups pass when showing.
 */
package app.popup

import android.widget.PopupWindow
import app.popup2.OptionPickerPopup
import app.popup2.SkuPopup

class DismissDispatcher private constructor(private val mode: Int, private val that: Any) :
    PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (mode) {
            0 -> {
                val that  =that as CouponListPopup
                WindowDimmer.getInstance().dimWindow(
                    floatArrayOf(0.6f, 1f),
                    that.activity.window,
                    -1
                )
            }

            1 -> {
                val that  =that as GoodsFilterPopup
                WindowDimmer.getInstance().dimWindow(
                    floatArrayOf(0.6f, 1f),
                    that.mActivity.window,
                    -1
                )
            }

            4 -> {
                val that  =that as WithdrawMethodPopup
                // The activity here is nullable, so a null window may be passed. Clearing the
                // adapter makes the next show start empty.
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1f), that.activity?.window, -1)
                that.adapter.clearItems()
            }
            5->{
                val that  =that as OptionPickerPopup
                WindowDimmer.getInstance().dimWindow(
                    floatArrayOf(0.6f, 1f),
                    that.activity.window,
                    -1
                )
            }
            else->{
                // Mode 6, set by the SkuPopup constructor, has no branch of its own and ends up
                // here.
                val that  =that as SkuPopup
                WindowDimmer.getInstance().dimWindow(
                    floatArrayOf(0.6f, 1f),
                    that.activity.window,
                    -1
                )
            }
        }
    }

    constructor(that: WithdrawMethodPopup) : this(4, that)

    constructor(that: CouponListPopup) : this(0, that)

    constructor(that: GoodsFilterPopup) : this(1, that)

    constructor(that: OptionPickerPopup) : this(5, that)
    constructor(that: SkuPopup) : this(6, that)


}
