/*
 * Switches an AppBarLayout's first child between scrolling, collapsing and snapping with the
 * content, or staying fixed once its scroll flags are cleared. It returns early when the flags are
 * already zero and fixing is requested. Otherwise it sets the flags and reassigns the layout
 * params so the change takes effect.
 */
package com.valrenor.shopsave.utils.view

import com.valrenor.shopsave.utils.Jlog
import com.google.android.material.appbar.AppBarLayout

object ViewHelp {
    private const val TAG = "ViewHelp"
    /**
     * appbarlayout 设置是否展开和可收缩  ,只有在可滑动的情况下才有用
     * @param isScroll true 能滑动,展开收缩
     */
    fun ablAlwaysExpanded(abl: AppBarLayout, isScroll: Boolean) {
        val child = abl.getChildAt(0)
        val params = child.layoutParams as AppBarLayout.LayoutParams
        if (params.scrollFlags == 0 && !isScroll) {
            return
        }
        Jlog.i(TAG,"是否能通过滑动,展开或者收缩    $isScroll")
        if (isScroll) {
            params.scrollFlags =
                (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                        or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
            child.layoutParams = params
        } else {
            params.scrollFlags = 0
            child.layoutParams = params
        }
    }
}
