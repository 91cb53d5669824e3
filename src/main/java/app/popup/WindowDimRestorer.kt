/*
 * Acts as a single PopupWindow dismiss listener for six popup classes. A private primary
 * constructor takes the owner and an integer kind, and each public constructor fixes the kind for
 * one owner type, so the casts in onDismiss always match. On dismissal every kind calls
 * WindowDimmer.dimWindow on the owner's activity window with -1.
 */
package app.popup

import android.app.Activity
import android.widget.PopupWindow
import com.valrenor.shopsave.base.BaseActivity

/**
 * Kind values: 0 CopyCodePopup, 1 ScrollableTextPopup, 2 InsTipsPopup, 3 QrCodePopup, 4
 * ProductSharePopup, 5 WithdrawDetailPopup.
 */
class WindowDimRestorer private constructor(val owner: Any, val kind: Int) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (kind) {
            0 -> {
                val popup = owner as CopyCodePopup
                // Removing the pending clear callback keeps it from running after the popup is
                // gone.
                popup.handler.removeCallbacks(popup.clearRunnable)
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1.0f), popup.activity.window, -1)
            }
            1 -> {
                val popup = owner as ScrollableTextPopup
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1.0f), popup.activity.window, -1)
            }
            2 -> {
                val popup = owner as InsTipsPopup
                // Unlike the other kinds, this one passes the pair 0.3 and 0.6 and reads the
                // activity from mActivity.
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.3f, 0.6f), popup.mActivity.window, -1)
            }
            3 -> {
                val popup = owner as QrCodePopup
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1.0f), popup.activity.window, -1)
            }
            4 -> {
                val popup = owner as ProductSharePopup
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1.0f), popup.activity.window, -1)
            }
            5 -> {
                val popup = owner as WithdrawDetailPopup
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1.0f), popup.activity.window, -1)
            }
        }
    }

    constructor(popup: ProductSharePopup) : this(popup, 4)

    constructor(popup: CopyCodePopup) : this(popup, 0)

    constructor(popup: WithdrawDetailPopup) : this(popup, 5)

    constructor(popup: ScrollableTextPopup) : this(popup, 1)

    constructor(popup: InsTipsPopup) : this(popup, 2)

    constructor(popup: QrCodePopup) : this(popup, 3)
}
