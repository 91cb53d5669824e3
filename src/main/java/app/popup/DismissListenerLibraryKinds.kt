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
import app.star.StarPopup
import tk.b_2

/**
 * The kinds of [DismissListener] that nothing in the app constructs, moved here with their lines as
 * they stood: SelectPopup (2) and StarPopup (3), popups that no file holds. Not compiled
 * (build/not-compiled.txt).
 */
class DismissListenerLibraryKinds : PopupWindow.OnDismissListener {
    val kind: Int
    val target: Any

    constructor(popup: SelectPopup) : this(2, popup)

    constructor(popup: StarPopup) : this(3, popup)

    /**
     * Private, so kind and the type of target can never disagree and the casts below cannot fail.
     */
    private constructor(type: Int, target: Any) {
        this.kind = type
        this.target = target
    }

    override fun onDismiss() {
        when (kind) {
            2 -> {
                val popup = target as SelectPopup
                WindowDimmer.instance.dimWindow(floatArrayOf(0.6f, 1.0f), popup.activity.window, -1L)
            }
            3 -> {
                val popup = target as StarPopup
                // StarPopup's context must be an Activity, or this cast throws.
                WindowDimmer.instance.dimWindow(floatArrayOf(0.6f, 1.0f), (popup.context as Activity).window, -1L)
            }
        }
    }

}
