/*
 * Draws the letters given to setIndexsArray evenly down the view and maps a touch's y to the
 * letter under it. Pressing or dragging reports that letter on every event; lifting or a cancel
 * calls onReleased.
 */
package com.valrenor.shopsave.utils.view.rv.decoration.weiget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import sidebar.IndexChangeListener

/**
 * A vertical strip of index letters beside a grouped list. indexes holds the letter of each list
 * row; touching a letter reports it with the first row that has it.
 */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var indexes: List<String> = emptyList()
    var indexChangeListener: IndexChangeListener? = null
    private var letters: List<String> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textAlign = Paint.Align.CENTER
        textSize = 12 * context.resources.displayMetrics.scaledDensity
    }

    fun setIndexsArray(array: List<String>) {
        letters = array
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letters.isEmpty()) return
        // Each letter gets an equal cell, and the ascent and descent offset centres the glyph
        // vertically in it.
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, s ->
            canvas.drawText(s, width / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (letters.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // E.g. 26 letters on a 520px bar: y = 130 gives index 6; a y above the top or past
                // the bottom clamps to the first or last letter.
                val i = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                val letter = letters[i]
                // indexOf gives -1 when no row has the letter.
                indexChangeListener?.onIndexChanged(letter, indexes.indexOf(letter))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> indexChangeListener?.onReleased()
        }
        return true
    }
}
