/*
 * Shows the user's favourited products in a two-column staggered grid with pull-to-refresh and
 * paging. loadNextPage asks FavoriteListRequester for the page at pageIndex. The requester answers
 * through showFavorites, showLoading and showError, and the last two forward to onRequestSucceeded
 * and onRequestFailed. pageIndex is the state all these paths share: refresh and retry reset it to
 * 1, and each non-empty page advances it. An IntObjectTag3 event with value 7500 removes that
 * product's cards from the grid.
 */
package app.favorite

import app.display.DensityUtil
import adapter.base.BaseFragment
import adapter.base.BaseListAdapter
import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.commodity.ProductAdapter
import app.event.IntObjectTag3
import app.recycler.GridSpacingItemDecoration
import app.shop.request.FavoriteListRequester
import app.shop.request.FavoriteView2
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.AllCommodityBean
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_favorite_product.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 商品收藏
 */
class FavoriteProductFragment : BaseFragment(), BaseListAdapter.ResultListener, FavoriteView2 {

    private lateinit var mHomeCommodityRvAdapter: ProductAdapter
    /**
     * 1-based number of the next page to request; it only advances after a page with records
     * arrives.
     */
    private var pageIndex = 1
    /**
     * A page returning fewer records than this turns load-more off.
     */
    private val pageSize = 20
    private lateinit var mProductFavoriteListPersenter: FavoriteListRequester

    override fun getLayoutId(): Int {
        return R.layout.fragment_favorite_product
    }

    /**
     * Uses the adapter and requester created in initData, so it must run after initData.
     */
    override fun initListeners() {

        srfl.setEnableRefresh(true)
        srfl.setEnableLoadMore(true)

        lfl.setErrorClickListener {
            pageIndex = 1
            loadNextPage()
        }
        srfl.setOnRefreshListener {
            pageIndex = 1
            loadNextPage()
        }
        // Requests the current pageIndex without lfl.showLoading, so the loaded cards stay
        // visible.
        srfl.setOnLoadMoreListener {
            mProductFavoriteListPersenter.loadFavorites(pageIndex, pageSize)
        }

        mHomeCommodityRvAdapter.setResultListener(this)

    }


    override fun initData(savedInstanceState: Bundle?) {

        // Registered before the activity check, so onDestroy's unregister always has a matching
        // registration.
        EventBus.getDefault().register(this)

        if (activity == null) return

        mProductFavoriteListPersenter = FavoriteListRequester(mContext, this)

        mHomeCommodityRvAdapter = ProductAdapter(requireActivity(), mContext, rv, showBottomActions = true, showBadge = true)

        // 8dp spacing between the two staggered columns and between rows
        val spacing = DensityUtil.dp2px(mContext, 8f)
        val edgeSpacing = DensityUtil.dp2px(mContext, 8f)
        rv.addItemDecoration(GridSpacingItemDecoration(spacing, edgeSpacing, 0, mHomeCommodityRvAdapter, true, 2))

        rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv.adapter = mHomeCommodityRvAdapter
    }

    fun onEmptyCallback() {

    }

    override fun showFavorites(commodityList: AllCommodityBean) {
        // An empty first page shows the empty state, and an empty later page just stops paging.
        if (commodityList == null || commodityList.records.isNullOrEmpty()) {
            if (pageIndex == 1) {
                lfl.showEmpty(getString(R.string.addressEmpty))
            }
            srfl.setEnableLoadMore(false)
            return
        }

        // With pageSize 20, a page of 20 records keeps load-more on and a page of 13 turns it off.
        srfl.setEnableLoadMore(commodityList.records.size >= pageSize)

        lfl.hide()
        // Page 1 replaces the existing rows, so a refresh does not duplicate them.
        if (pageIndex == 1) {
            mHomeCommodityRvAdapter.clearItems()
        }
        mHomeCommodityRvAdapter.addAll(commodityList.records)
        pageIndex++
    }

    override fun onRequestSucceeded(requestCode: String, isShowLoadingView: Boolean) {
        // The favourites list shows its loading state in lfl, so only other requests toggle the
        // progress overlay.
        if ("productFavorite/post_list" == requestCode) {

        } else
            setProgressVisible(isShowLoadingView)

        // Once loading ends, both the refresh and the load-more indicators are finished, whatever
        // the request.
        if (!isShowLoadingView){
            srfl.finishLoadMore()
            srfl.finishRefresh()
        }
    }

    /** The first page loads when the page is first shown (the base's lazy load). */
    override fun loadData() = loadNextPage()

    fun loadNextPage() {
        lfl.showLoading()
        mProductFavoriteListPersenter.loadFavorites(pageIndex, pageSize)
    }

    override fun onRequestFailed(requestCode: String, requestFailedResp: Int, msg: String) {
        // List failures go to lfl, whose error click resets to page 1 and reloads.
        if ("productFavorite/post_list" == requestCode) {
            lfl.showError(msg)
        } else {
            showToast(msg)
        }
    }

    override fun showLoading(apiType: String, isShow: Boolean) = onRequestSucceeded(apiType, isShow)

    override fun showError(apiType: String, code: Int, msg: String) = onRequestFailed(apiType, code, msg)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(eTag: IntObjectTag3) {
        if (eTag.value == 7500) {
            // The payload is cast to Long, so any other type throws.
            val productId = eTag.payload as Long
            // Walking indices from last to first keeps the earlier indices valid after a removal.
            // For productIds [5, 7, 5] and payload 5, index 2 is removed and then index 0.
            for (index in mHomeCommodityRvAdapter.items.indices.reversed()) {
                val item = mHomeCommodityRvAdapter.items[index]
                if (item.productId == productId) {
                    mHomeCommodityRvAdapter.removeItem(index)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val DEFAULT_OFFSET = 0

    }
}
