package app.refresh

import app.deals.list.DealListFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Pull-to-refresh of [DealListFragment]: back to page 1 first, so the result replaces the list
 * instead of being appended.
 */
class AutoTrackOnRefreshListener(private val fragment: DealListFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.pageNum = 1
        fragment.loadDeals(isRefresh = true)
    }
}
