/*
 * Builds a full-screen popup from a two-text layout but has no show method, so callers fill and
 * display it through the public popup, titleView and anchor. Dismissal runs WindowDimRestorer with
 * this popup.
 */
package app.popup

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.utils.help.setSingleClickListener

class ScrollableTextPopup(

    val activity: Activity,
    context: Context,
    val anchor: View
) {
    val popup = PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.dp_dual_text, null),
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    ).apply {
        isFocusable = true
        isOutsideTouchable = true
        animationStyle =R.style.bottomTOPopupAnim
        setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        setOnDismissListener(WindowDimRestorer(this@ScrollableTextPopup))
    }
    val titleView = popup.contentView.findViewById<TextView>(R.id.tv_title)
    private val backgroundView = popup.contentView.findViewById<View>(R.id.view_bg)

    init {
        // ScrollingMovementMethod lets the title TextView scroll its own text when the text is
        // longer than the view, rather than cutting it off.
        titleView.movementMethod = ScrollingMovementMethod.getInstance()
        // Tapping the background dismisses the popup; the isShowing check makes a repeat tap do
        // nothing.
        backgroundView.setSingleClickListener {
            if (popup.isShowing) popup.dismiss()
        }
    }
}
