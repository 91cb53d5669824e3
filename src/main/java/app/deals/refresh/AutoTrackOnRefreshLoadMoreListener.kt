package app.deals.refresh

import app.deals.list.DealListFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Paging of [DealListFragment]'s list: loading more asks for the next page with the last keyword,
 * filters and sort; a refresh starts again from page 1.
 */
class AutoTrackOnRefreshLoadMoreListener(private val fragment: DealListFragment) : OnRefreshLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        fragment.loadDeals()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.pageNum = 1
        fragment.loadDeals(isRefresh = true)
    }
}
