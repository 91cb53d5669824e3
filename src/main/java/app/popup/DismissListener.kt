/*
 * A single dismiss listener serves several popup types. Each public constructor stores a kind code
 * next to its popup. onDismiss switches on that code, casts the target back to its type and runs
 * that popup's cleanup. Most branches undim the host window from alpha 0.6 to 1.0, reversing the
 * dimming applied when the popup was shown.
 */
package app.popup

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import analytics.EventLogger
import app.log.DebugLog
import app.popup2.ConfirmDialog
import app.popup2.SelfEditNumberPopup
import app.popup2.SelfProductFilterPopup
import app.popup2.SkuPopup2
import org.greenrobot.eventbus.EventBus

class DismissListener : PopupWindow.OnDismissListener {
    /**
     * Set only by the constructors, so each code always matches the runtime type of target and the
     * casts in onDismiss hold.
     */
    val kind: Int
    val target: Any

    constructor(popup: CommentPopup) : this(0, popup)

    constructor(popup: PointReciprocalPopup) : this(1, popup)

    constructor(popup: WithdrawPopup) : this(4, popup)

    constructor(popup: SelfProductFilterPopup) : this(5, popup)

    constructor(popup: ConfirmDialog) : this(6, popup)

    constructor(popup: SelfEditNumberPopup) : this(7, popup)

    constructor(popup: SkuPopup2) : this(8, popup)

    /**
     * Private, so codes can only be paired with targets through the typed constructors above.
     */
    private constructor(type: Int, target: Any) {
        this.kind = type
        this.target = target
    }

    override fun onDismiss() {
        when (kind) {
            0 -> {
                val popup = target as CommentPopup
                // onCommentAdded sets sent back to true right after its own dismiss, so this reset
                // only lasts after a dismissal without a send.
                popup.sent = false

                // The comment popup must have a non-null activity, or this line throws.
                val manager = popup.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

                manager?.hideSoftInputFromWindow(popup.etInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                // Keeps the keyboard hidden when the activity window takes focus again.
                popup.activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1.0f), popup.activity.window, -1L)
            }
            1 -> {
                val popup = target as PointReciprocalPopup
                // Removes the pending tick so it does not keep running once the popup is closed.
                popup.handler.removeCallbacks(popup.tickRunnable)
            }
            4 -> {
                val popup = target as WithdrawPopup
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1.0f), popup.activity.window, -1L)
            }
            5 -> {
                val popup = target as SelfProductFilterPopup
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1.0f), popup.mActivity.window, -1L)
            }
            6 -> {
                val popup = target as ConfirmDialog
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1.0f), popup.mActivity.window, -1L)
            }
            7 -> {
                val popup = target as SelfEditNumberPopup
                DebugLog.logInfo(popup.tag, "关闭输入框pop")
            }
            else -> {
                val popup = target as SkuPopup2
                // Logged under vL1 as 1 when the SKU was changed during this popup's life,
                // otherwise 0.
                val isChanged = if (popup.skuChanged) 1 else 0

                EventLogger.instance.logEvent(popup.mActivity, "cart_sku_change", mapOf("vL1" to isChanged), common = popup.extras)
                // After this the closed popup stops receiving EventBus events.
                EventBus.getDefault().unregister(popup)
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1.0f), popup.mActivity.window, 10L)
            }
        }
    }

}
