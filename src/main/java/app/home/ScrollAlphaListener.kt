/*
 * Fades in the ll_back_nobg bar of a MineFragment as a NestedScrollView scrolls, scaling alpha
 * from 0 to 1 across the first scrollRange pixels.
 */
package app.home

import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.valrenor.shopsave.R

/**
 * 滚动改变透明度
 */
class ScrollAlphaListener : NestedScrollView.OnScrollChangeListener {
    //透明度渐变对应的滚动范围
    private var scrollRange: Int = 0

    private var fragment: MineFragment

    constructor(scrollRange: Int, fragment: MineFragment) {
        this.scrollRange = scrollRange
        this.fragment = fragment
    }

    override fun onScrollChange(
        scrollView: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // For example with scrollRange 200, scrollY 50 gives alpha 0.25, and anything past 200
        // stays fully opaque.
        if (scrollY >= 0 && scrollY <= scrollRange) {
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_back_nobg)
                .setAlpha(scrollY.toFloat() / scrollRange)
        } else {
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_back_nobg)
                .setAlpha(1f)
        }
    }
}
