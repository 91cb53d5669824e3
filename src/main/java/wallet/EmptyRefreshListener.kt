package wallet

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/**
 * A single stateless object, so every caller shares the same instance.
 */
object EmptyRefreshListener : OnLoadMoreListener {
    // The revenue list does nothing on this pull action.
    override fun onLoadMore(it: RefreshLayout) {
    }
}
