package loadmore

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity

/**
 * Load-more of the own-shop product page: the next page of similar products.
 */
class LoadMoreListener(private val activity: SelfProductDetailsActivity) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        activity.loadRecommendations()
    }
}
