package app.popup

import android.widget.PopupWindow
/**
 * The modes of [DismissDispatcher] that nothing in the app constructs, moved here with their lines as
 * they stood: ChooserPopup (2) and SharePopup (3), which set their own dismiss listeners. Not
 * compiled (build/not-compiled.txt).
 */
class DismissDispatcherLibraryKinds private constructor(private val mode: Int, private val that: Any) :
    PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // Each branch reverses the 1f to 0.6f dim applied when the popup was shown.
        when (mode) {
            2 -> {
                val that  =that as ChooserPopup
                // activity is nullable for this popup, so the window passed may be null.
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1f), that.activity?.window, -1)
                // Clears the list and the adapter so the next show starts from empty data.
                that.options.clear()
                that.adapter.clearItems()
            }

            3 -> {
                val that  =that as SharePopup
                WindowDimmer.getInstance().dimWindow(
                    floatArrayOf(0.6f, 1f),
                    that.activity.window,
                    -1
                )
            }
        }
    }

    constructor(that: ChooserPopup) : this(2, that)

    constructor(that: SharePopup) : this(3, that)

}
