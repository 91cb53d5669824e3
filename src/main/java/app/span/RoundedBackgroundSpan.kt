/*
 * Replaces a text range with a rounded rectangle of the given color and draws the text over it in
 * white.
 */
package app.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import com.valrenor.shopsave.R

class RoundedBackgroundSpan(val color: Int, val radius: Float, var width: Int, val mContext: Context) : ReplacementSpan() {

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
        paint.color = color
        paint.isAntiAlias = true
        // The vertical bounds come from the font's ascent and descent around baseline y, not from
        // the line's top and bottom.
        val rect = RectF( x, y + paint.ascent(), x + width, y + paint.descent())
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.color = ContextCompat.getColor(mContext, R.color.white)
        canvas.drawText(text, start, end, x + radius, y.toFloat(), paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fontMetricsInt: Paint.FontMetricsInt?
    ): Int {
        val textWidth: Float = paint.measureText(text, start, end)
        // The width is cached here for draw, which relies on getSize having run first. For
        // example, 40px of text with radius 6 gives 52, leaving 6px on each side because draw
        // starts the text at x plus radius.
        width = (textWidth + 2 * radius).toInt()
        return width
    }
}
