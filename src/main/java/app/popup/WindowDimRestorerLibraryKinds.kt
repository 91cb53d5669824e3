package app.popup

import android.app.Activity
import android.widget.PopupWindow
import app.dialog.StarPopup
import app.popup2.AddToCartPopup
import app.popup2.RequestBuilder
import com.valrenor.shopsave.base.BaseActivity

/**
 * The kinds of [WindowDimRestorer] that nothing in the app constructs, moved here with their lines
 * as they stood. Kind 6 belongs to app/popup2/RequestBuilder, R8-merged GMS Ads / Firebase Auth
 * library code (left out of the build); kinds 7 and 8 name popups (StarPopup, AddToCartPopup) that
 * no file holds. Not compiled (build/not-compiled.txt).
 */
class WindowDimRestorerLibraryKinds private constructor(val owner: Any, val kind: Int) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (kind) {
            6 -> {
                val builder = owner as RequestBuilder
                // The builder's type must be an Activity or this cast throws.
                WindowDimmer.instance.dimWindow(floatArrayOf(0.6f, 1.0f), (builder.type as Activity).window, -1)
            }
            7 -> {
                val popup = owner as StarPopup
                WindowDimmer.instance.dimWindow(floatArrayOf(0.6f, 1.0f), (popup.activity as BaseActivity).window, -1)
            }
            else -> {
                // Reached only through kind 8. This owner also passes 10 instead of -1.
                val popup = owner as AddToCartPopup
                WindowDimmer.instance.dimWindow(floatArrayOf(0.6f, 1.0f), popup.activity.window, 10)
            }
        }
    }

    constructor(popup: StarPopup) : this(popup, 7)

    constructor(builder: RequestBuilder) : this(builder, 6)

    constructor(popup: AddToCartPopup) : this(popup, 8)
}
