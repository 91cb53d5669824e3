package app.cart2

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.SelfCategoryBean
import com.valrenor.shopsave.utils.view.vp.VPIndicator

/**
 * The category pager of SelfProductFragment (four categories a page): the indicator under it
 * follows the pages as they are swiped.
 */
class CategoryPageChangeCallback(
    private val pages: List<List<SelfCategoryBean>>,
    private val fragment: SelfProductFragment
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (pages.size <= 1) return
        val indicator = fragment.view?.findViewById<View>(R.id.vp_indicator) as? VPIndicator ?: return
        indicator.setMoveX((position + positionOffset) / (pages.size - 1))
    }
}
