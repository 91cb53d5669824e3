/*
 * Makes a span of text clickable and forwards each click to a SpanClickListener, discarding the
 * clicked View; drawing keeps ClickableSpan's default styling.
 */
package app.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ListenerClickableSpan(val listener: SpanClickListener) : ClickableSpan() {

    interface SpanClickListener {
        fun onClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
    }

    override fun onClick(widget: View) {
        listener.onClick()
    }
}
