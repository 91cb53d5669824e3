/*
 * Span that draws its text over a filled rounded rectangle in mColor, with the text itself colored
 * from R.color.c2. getSize reports the text width plus mRadius on each side and stores it in
 * mSize, and draw uses that stored width for the rectangle, so draw depends on an earlier getSize
 * call for the same text.
 */
package com.valrenor.shopsave.utils.others.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

import androidx.core.content.ContextCompat

import com.valrenor.shopsave.R

class RoundBackgroundColorSpan(
    private val mColor: Int,
    private val mRadius: Float,
    private var mSize: Int,
    private val mContext: Context
) : ReplacementSpan() {


    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Example: text measuring 40 px with radius 6 gives 52 px.
        mSize = (paint.measureText(text, start, end) + 2 * mRadius).toInt()
        return mSize
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        if (text == null) return
        paint.color = mColor
        paint.isAntiAlias = true
        // The rectangle runs from the font's ascent to its descent around baseline y, not from the
        // line's top to its bottom.
        val rectF = RectF(x, y + paint.ascent(), x + mSize, y + paint.descent())
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint)
        paint.color = ContextCompat.getColor(mContext, R.color.c2)
        canvas.drawText(text, start, end, x + mRadius, y.toFloat(), paint)
    }
}
