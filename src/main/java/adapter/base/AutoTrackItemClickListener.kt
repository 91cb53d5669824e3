package adapter.base

import app.deals.list.DealListFragment
import com.valrenor.shopsave.utils.view.loading.LoadingNesLayout

/**
 * The retry tap on [DealListFragment]'s error view: the same request again, with the last keyword,
 * filters, sort and page.
 */
class AutoTrackItemClickListener(private val fragment: DealListFragment) : LoadingNesLayout.ErrorRetryListener {
    override fun onErrorClick() {
        fragment.loadDeals()
    }
}
