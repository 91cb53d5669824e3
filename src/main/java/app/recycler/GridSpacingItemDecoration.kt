/*
 * Sets per-item margins for RecyclerView children: staggered-grid items get half the spacing above
 * and below plus edge or half spacing at the sides by column, and horizontal linear lists get edge
 * spacing on their first and last items. Offsets apply only when includeEdge is set or the adapter
 * view type is one of the listed types; other items keep zero offsets.
 */
package app.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * [RecyclerView]添加间距
 */
internal class GridSpacingItemDecoration constructor(
        // 子项之间的间距
        private val spacing: Int,
        // 屏幕两边的间距
        private val edgeSpacing: Int,
        spanCount: Int,
        private val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        private val includeEdge: Boolean,
        private val spanDirection: Int) // 取值 2 或 3：按两列或三列设置左右间距
    : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        // A negative position, such as NO_POSITION for a view being removed, has no adapter type
        // to look up, so the default offsets are used.
        if (parent.getChildAdapterPosition(view) < 0) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }
        val type = mAdapter.getItemViewType(parent.getChildAdapterPosition(view))
        // 以下 item 类型即使不包含边距也需要设置间距
        if (includeEdge ||
                type == 21 ||
                type == 57 ||
                type == 64 ||
                type == 59 ||
                type == 60 ||
                type == 62 ||
                type == 69) {
            if (view.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                val layoutParams = view.layoutParams
                val index = (layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
                // Halves on each side add up: with spacing 10 and edgeSpacing 16 in two columns,
                // column 0 gets left 16 and right 5, column 1 gets left 5 and right 16, so the gap
                // between them is 10.
                outRect.top = spacing / 2
                outRect.bottom = spacing / 2
                // In two-column mode any span index other than 0 is treated as the right column.
                if (spanDirection == 2) {
                    if (index == 0) {
                        outRect.left = edgeSpacing
                        outRect.right = spacing / 2
                    } else {
                        outRect.right = edgeSpacing
                        outRect.left = spacing / 2
                    }
                } else if (spanDirection == 3) {
                    // A span index above 2 gets no left or right offset.
                    when (index) {
                        0 -> {
                            outRect.left = edgeSpacing
                            outRect.right = spacing / 2
                        }
                        1 -> {
                            outRect.left = spacing / 2
                            outRect.right = spacing / 2
                        }
                        2 -> {
                            outRect.right = edgeSpacing
                            outRect.left = spacing / 2
                        }
                    }
                }
            } else if (parent.layoutManager is LinearLayoutManager) {
                val layoutManager = parent.layoutManager
                // Vertical linear lists receive no offsets at all.
                if ((layoutManager as LinearLayoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
                    // In a one-item list position 0 wins, so the only item gets edge spacing on
                    // the left and half spacing on the right.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = edgeSpacing
                        outRect.right = spacing / 2
                    } else if (parent.getChildAdapterPosition(view) == mAdapter.getItemCount() - 1) {
                        outRect.right = edgeSpacing
                        outRect.left = spacing / 2
                    } else {
                        outRect.right = spacing / 2
                        outRect.left = spacing / 2
                    }
                }
            }
        }
    }
}
