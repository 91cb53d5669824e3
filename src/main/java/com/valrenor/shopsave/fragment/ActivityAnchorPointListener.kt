/*
 * Keeps the tab bar in step with scrolling: given the first visible position, it finds the anchor
 * range that holds it and selects the tab at the same index. It does nothing once a known
 * product-list start has been passed.
 */
package com.valrenor.shopsave.fragment

import com.valrenor.shopsave.utils.help.statistics.RvHelp
import kotlinx.android.synthetic.main.fm_activity.*

class ActivityAnchorPointListener(private val frg: ActivityFragment):
    RvHelp.OnAnchorPointListener{
    override fun currentFirstItemIndex(firstItemyIndex: Int) {
        // A value of -1 means the product start is unknown, so the range check always runs.
        if (frg.mProductBeginIndex!=-1)
            if (firstItemyIndex > frg.mProductBeginIndex)
                return
        val adapter = frg.mHomeAllRvAdapter2
        val mAnchorPoint = adapter.getAnchorPoint()
        if (mAnchorPoint.size <= 0)
            return
        mAnchorPoint.forEachIndexed { index, it ->
            //判断范围
            val startIndex = it.index
            var endIndex = 0
            // Each range runs from its anchor up to the next anchor. The last range ends at the
            // list size, so anchors 0 and 5 with 12 items give the ranges 0–4 and 5–11.
            if (index == mAnchorPoint.size - 1)
                endIndex = frg.mHomeAllRvAdapter2.mDataList.size
            else
                endIndex = mAnchorPoint[index + 1].index
            if (startIndex <= firstItemyIndex && firstItemyIndex < endIndex) {
                // A range with no matching tab selects nothing but still ends the search.
                if (index <= frg.tbl.tabCount - 1) {
                    var tab = frg.tbl.getTabAt(index)
                    if (tab != null && !tab.isSelected)
                        tab.select()
                }
                return
            }
        }
        return
    }
}
