package detail

import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity
import com.youth.banner.listener.OnPageChangeListener

/**
 * Page listener of the own-shop product page's banner: the indicator shows the page 1-based
 * (position 0 shows "1").
 */
class BannerPageChangeListener(private val activity: SelfProductDetailsActivity) : OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        activity.findViewById<TextView>(R.id.tv_indicator_song).text = (position + 1).toString()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
