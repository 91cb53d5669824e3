package app.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Group headers for a list sorted by group: titles holds the group title of each row; a header band
 * (headerHeight tall, bgPaint, title in textPaint at titlePadding) is drawn above the first row of
 * each group, and with drawHeader the current group's header also sticks to the top.
 */
class GroupHeaderDecoration(val context: Context) : RecyclerView.ItemDecoration() {
    var titles: List<String> = emptyList()
    var headerHeight = 0
    var titlePadding = 0
    var drawHeader = true
    val bgPaint = Paint().apply { color = Color.parseColor("#F5F5F5") }
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#666666") }

    private fun isFirstOfGroup(position: Int) =
        position in titles.indices && (position == 0 || titles[position] != titles[position - 1])

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (isFirstOfGroup(position)) outRect.top = headerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (isFirstOfGroup(position)) drawBand(c, parent, child.top - headerHeight, titles[position])
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!drawHeader || parent.childCount == 0) return
        val position = parent.getChildAdapterPosition(parent.getChildAt(0))
        if (position in titles.indices) drawBand(c, parent, 0, titles[position])
    }

    private fun drawBand(c: Canvas, parent: RecyclerView, top: Int, title: String) {
        c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), (top + headerHeight).toFloat(), bgPaint)
        val baseline = top + headerHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2
        c.drawText(title, (parent.paddingLeft + titlePadding).toFloat(), baseline, textPaint)
    }
}
