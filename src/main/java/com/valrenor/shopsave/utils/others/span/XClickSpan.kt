/*
 * Click span that forwards each click on its text to one OnXClickSpanListener, keeping
 * ClickableSpan's default link drawing.
 */
package com.valrenor.shopsave.utils.others.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class XClickSpan(private val listener: OnXClickSpanListener):ClickableSpan() {

    override fun onClick(widget: View) {
        listener.onClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
    }

    interface OnXClickSpanListener{
        fun onClick()
    }
}
