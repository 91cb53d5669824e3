package detail

import analytics.EventLogger
import app.product.banner.ProductBannerAdapter
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity

/**
 * Picture tap on the own-shop product page's banner (the adapter opens the full-screen viewer
 * itself): the tap is logged with the product id and the picture's position.
 */
class BannerClickListener(private val activity: SelfProductDetailsActivity) : ProductBannerAdapter.ItemClickListener {
    override fun onItemClick(position: Int) {
        EventLogger.instance.logEvent(
            activity, "self_pd_banner", mapOf("vL1" to activity.productId, "vL2" to position),
            common = activity.transferData
        )
    }
}
