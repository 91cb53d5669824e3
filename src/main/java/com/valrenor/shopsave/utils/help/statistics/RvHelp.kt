/*
 * Reports the adapter position of a RecyclerView's first visible item through
 * OnAnchorPointListener. Linear layouts, including GridLayoutManager as a subclass, use
 * findFirstVisibleItemPosition, and staggered grids use the first span's entry. Any other layout
 * manager gets no callback.
 */
package com.valrenor.shopsave.utils.help.statistics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

object RvHelp {

    fun getAnchorPoint(rvType: Int,rv: RecyclerView, listener:OnAnchorPointListener){
        val layoutManager = rv.layoutManager
        if (layoutManager is LinearLayoutManager){
            val llm = layoutManager
            val firstVisibleItemPosition = llm.findFirstVisibleItemPosition()
            listener.currentFirstItemIndex(firstVisibleItemPosition)

        }else if (layoutManager is StaggeredGridLayoutManager){
            // Sized to spanCount; the call needs at least spanCount slots.
            val firstVisibleItemPositions = IntArray(layoutManager.spanCount)
            layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions)
            // Only the first span's value is reported; it is RecyclerView.NO_POSITION (-1) when
            // that span shows nothing.
            val firstVisibleItemPosition = firstVisibleItemPositions[0]
            listener.currentFirstItemIndex(firstVisibleItemPosition)
        }
    }

    interface OnAnchorPointListener{
        fun currentFirstItemIndex(index:Int)
    }
}
