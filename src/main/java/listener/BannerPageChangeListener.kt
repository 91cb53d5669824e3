package listener

import android.text.TextUtils
import android.widget.TextView
import cn.jzvd.Jzvd
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.bean.util.ProductBean
import com.youth.banner.listener.OnPageChangeListener

/**
 * Page listener of the product details banner: the indicator shows the page 1-based (position 0
 * shows "1"). When the product has a video it is banner page 0, and it is stopped once another page
 * is shown.
 */
class BannerPageChangeListener(
    private val activity: ProductDetailsActivity,
    private val product: ProductBean
) : OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        activity.findViewById<TextView>(R.id.tv_indicator_song).text = (position + 1).toString()
        if (!TextUtils.isEmpty(product.productVideoUrl) && position != 0) {
            Jzvd.releaseAllVideos()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
