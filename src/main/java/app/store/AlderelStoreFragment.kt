/*
 * Shows a paged list of stores with a sort bar, and picks the backend query from the coupon type
 * passed in the arguments. `initData` reads the arguments, builds the adapter and presenters, and
 * wires the sort panel. `initListeners` dereferences the adapter, so `initData` must run before
 * it. `loadData` and the refresh, load-more and sort callbacks all go through `requestList`, which
 * reads the shared `pageNum`, `sortType`, `campaignId` and `keyword`. Results come back through
 * `onSearchResult` or `showLikeList`. These replace the list on page 1 or append to it, and they
 * advance `pageNum`.
 */
package app.store

import adapter.base.BaseFragment
import alderel.SearchView
import alderel.LikeListView
import alderel.SearchPresenter
import alderel.LikeListPresenter
import alderel.AlderelSearchObserver
import alderel.LikeListObserver
import alderel.list.AlderelStoreAdapter
import com.valrenor.shopsave.activity.product.EmptyPopupCallback
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.content.ContextCompat
import app.common.CommonUtils
import app.tasks.MapParams
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import app.popup.CopyCodePopup
import app.zenlano.CampaignTypeFetcher
import app.zenlano.SoftSortPanel
import analytics.EventLogger
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.valrenor.shopsave.utils.view.rv.XRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class AlderelStoreFragment : BaseFragment(), SearchView, LikeListView {
    /**
     * Holds the "id" argument. It is sent as campaignTypeId only when above 0, and a sort change
     * replaces it only when the new value is 0 or more.
     */
    private var campaignId = 0L
    private lateinit var mAlderelHomeListRvAdapter: AlderelStoreAdapter
    /**
     * Chooses the request in `requestList`: 3 loads the like list, 2 and 4 search with moduleType
     * 2, and 1 or 0 searches with moduleType 1.
     */
    var couponType = 0
    /**
     * This is the 1-based page to request next. It goes up only after a non-empty result and is
     * reset to 1 on pull-to-refresh and sort change.
     */
    var pageNum = 1
    private var pageSize = 20
    /**
     * When empty, no keyword parameter is sent, and coupon types 0 and 4 make no request at all.
     */
    var keyword = ""
    var sortType = 1
    /**
     * Stays -1 until the argument is read; only the values 0, 1 and 2 fetch the category list in
     * `initData`.
     */
    private var locationPage = -1
    private lateinit var mAlderelSearchPersenter: SearchPresenter
    private lateinit var mLikeCampaignListPersenter: LikeListPresenter
    val softPanel = SoftSortPanel()
    override fun getLayoutId(): Int =
        R.layout.fragment_alderel_store

    /**
     * Types 1 and 2 also log a load event with the id, and type 3 does not. Any other type starts
     * no request and shows no loading view.
     */
    override fun loadData() {
        when (couponType) {
            1 -> {
                requestList()
                requireView().findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
                EventLogger.instance.logEvent(mContext, "store_category_load", MapParams.build(campaignId, "id"))
            }
            2 -> {
                requestList()
                requireView().findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
                EventLogger.instance.logEvent(mContext, "store_category_load", MapParams.build(campaignId, "id"))
            }
            3 -> {
                requestList()
                requireView().findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
            }
        }
    }

    override fun initListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(true)
        // Retrying after an error reruns `loadData`. It does not reset `pageNum`, so the failed
        // page is requested again.
        requireView().findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener {
            loadData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setOnRefreshListener {
            // Resetting to page 1 first makes the result replace the list instead of appending to
            // it.
            pageNum = 1
            requestList()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener {
            // Load-more sends the current `pageNum`. It already points at the next page, because
            // each non-empty result incremented it.
            requestList()
        }
        // The copy popup is only wired while an activity is attached. Without one, the adapter
        // keeps its existing copyCodePopup.
        activity?.run {
            mAlderelHomeListRvAdapter.copyCodePopup = CopyCodePopup(this, mAlderelHomeListRvAdapter.context, EmptyPopupCallback())
        }
    }

    override fun initData(bundle: Bundle?) {
        // The keys match those written by `newInstance`. With no bundle, campaignId stays 0,
        // couponType 0 and locationPage -1.
        bundle?.apply {
            campaignId = getLong("id")
            couponType = getInt("hasCouponType")
            locationPage = getInt("locotPage")
        }
        // The adapter is built after the arguments are read, so it gets the final couponType and
        // locationPage.
        mAlderelHomeListRvAdapter = AlderelStoreAdapter(mContext, couponType, locationPage)
        mAlderelSearchPersenter = SearchPresenter(mContext, this)
        mLikeCampaignListPersenter = LikeListPresenter(mContext, this)
        requireView().findViewById<XRecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<XRecyclerView>(R.id.rv).adapter = mAlderelHomeListRvAdapter

        //初始化排序面板
        val softView: View = requireView().findViewById(R.id.ll_soft)
        val sortChangeListener = object : SoftSortPanel.SortChangeListener {
            // A negative campaignId leaves the current category in place. The list always restarts
            // from page 1 with the new sort.
            override fun onSortChanged(sortType: Int, campaignId: Long) {
                if (campaignId >= 0) {
                    this@AlderelStoreFragment.campaignId = campaignId
                }
                this@AlderelStoreFragment.sortType = sortType
                pageNum = 1
                requestList()
            }
        }
        softPanel.mContext = mContext
        softPanel.ll_more = softView.findViewById(R.id.ll_more)
        softPanel.tv_soft_choice = softView.findViewById(R.id.tv_soft_choice)
        softPanel.iv_show_down = softView.findViewById(R.id.iv_show_down)
        softPanel.tv_1 = softView.findViewById(R.id.tv_1)
        softPanel.tv_2 = softView.findViewById(R.id.tv_2)
        softPanel.tv_3 = softView.findViewById(R.id.tv_3)
        softPanel.view_2 = softView.findViewById(R.id.view_2)
        softPanel.rv_soft = softView.findViewById(R.id.rv_soft)
        softPanel.tv_soft_category = softView.findViewById(R.id.tv_soft_category)
        softPanel.iv_show_down_category = softView.findViewById(R.id.iv_show_down_category)
        // The option list, category list and category toggle start hidden; only the sort trigger
        // and the first option are visible.
        softPanel.ll_more.visibility = View.GONE
        softPanel.rv_soft.visibility = View.GONE
        softPanel.tv_soft_category.visibility = View.GONE
        softPanel.iv_show_down_category.visibility = View.GONE
        // first sort option starts out highlighted
        softPanel.iv_show_down.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.color_accent_red))
        softPanel.tv_1.setTextColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
        // The panel object itself is the click listener for all seven controls, and it reports
        // choices back through `sortChangeListener`.
        softPanel.tv_soft_choice.setOnClickListener(softPanel)
        softPanel.iv_show_down.setOnClickListener(softPanel)
        softPanel.tv_soft_category.setOnClickListener(softPanel)
        softPanel.iv_show_down_category.setOnClickListener(softPanel)
        softPanel.tv_1.setOnClickListener(softPanel)
        softPanel.tv_2.setOnClickListener(softPanel)
        softPanel.tv_3.setOnClickListener(softPanel)
        softPanel.sortChangeListener = sortChangeListener
        // Only these three values fetch up to 50 campaign categories in one page, and
        // `CampaignTypeFetcher` receives the panel so it can fill it.
        if (locationPage == 0 || locationPage == 1 || locationPage == 2) {
            softPanel.ll_more.visibility = View.GONE
            val context = softPanel.mContext
            val map = mutableMapOf<String, Any>("pageNum" to 1, "pageSize" to 50)
            ApiServiceFactory.getService(context)
                .getAlderelClassification(CommonUtils.appendQueryParams(context, "campaign/getCampaignTypeList", map))
                .compose(LifecycleBinder(context))
                .subscribe(CampaignTypeFetcher(softPanel, context))
        }
    }

    fun requestList() {
        if (couponType == 3) {
            val presenter = mLikeCampaignListPersenter
            // LinkedHashMap keeps the parameters in insertion order when they are appended to the
            // query.
            val map: MutableMap<String, Any> = LinkedHashMap()
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
            ApiServiceFactory.getService(presenter.context)
                .getAlderelStoreFeed(CommonUtils.appendQueryParams(presenter.context, "nations/likeCampaignList", map))
                .compose(LifecycleBinder(presenter.context))
                .subscribe(LikeListObserver(presenter, presenter.context))
        } else if ((couponType == 0 || couponType == 4) && TextUtils.isEmpty(keyword)) {
            // No request is sent here, so neither result callback fires and `pageNum` is
            // unchanged. Only the refresh and load-more indicators are stopped.
            view?.findViewById<SmartRefreshLayout>(R.id.srfl)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.srfl)?.finishLoadMore()
            return
        } else {
            val presenter = mAlderelSearchPersenter
            // For example, couponType 4 with the keyword "shoes" sends moduleType 2, while
            // couponType 0 with that keyword sends 1.
            val moduleType = if (couponType == 2 || couponType == 4) {
                2
            } else {
                1
            }
            val map: MutableMap<String, Any> = LinkedHashMap()
            if (campaignId > 0L) {
                map["campaignTypeId"] = campaignId
            }
            if (!TextUtils.isEmpty(keyword)) {
                map["keyword"] = keyword
            }
            map["moduleType"] = moduleType
            map["sortType"] = sortType
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
            ApiServiceFactory.getService(presenter.context)
                .getAlderelStores(CommonUtils.appendQueryParams(presenter.context, "nations/alderelSearch", map))
                .compose(LifecycleBinder(presenter.context))
                .subscribe(AlderelSearchObserver(presenter, presenter.context))
        }
    }


    /**
     * An empty result shows the empty state only on page 1, and in every case turns off load-more.
     * With a first page of 20 items, the list is cleared, filled and `pageNum` becomes 2, so the
     * next load-more asks for page 2.
     */
    override fun onSearchResult(list: List<AlderelStoreBean>?) {
        view?.findViewById<LoadingFrameLayout2>(R.id.lfl)?.hide()
        if (list.isNullOrEmpty()) {
            if (pageNum == 1) {
                requireView().findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.common_empty_desp))
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        } else {
            // The sort bar is shown again whenever results arrive, even after `hideSortLayout` hid
            // it.
            requireView().findViewById<LinearLayout>(R.id.ll_soft).visibility = View.VISIBLE

            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)
            if (pageNum == 1) {
                mAlderelHomeListRvAdapter.clearItems()
            }
            mAlderelHomeListRvAdapter.addAll(list)
            pageNum++
        }
    }

    fun hideSortLayout() {
        requireView().findViewById<LinearLayout>(R.id.ll_soft).visibility = View.GONE
    }

    /**
     * Unlike `onSearchResult`, this hides the loading view only for a non-empty list and never
     * changes the sort bar's visibility.
     */
    override fun showLikeList(list: List<AlderelStoreBean>?) {
        if (list.isNullOrEmpty()) {
            if (pageNum == 1) {
                requireView().findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.common_empty_desp))
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        } else {
            requireView().findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)
            if (pageNum == 1) {
                mAlderelHomeListRvAdapter.clearItems()
            }
            mAlderelHomeListRvAdapter.addAll(list)
            pageNum++
        }
    }

    override fun setLoading(apiType: String, show: Boolean) {
        // Only the hide signal matters, whatever the apiType: it stops both the refresh and
        // load-more animations, and a show signal does nothing.
        if (!show) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    override fun onApiError(apiType: String, code: Int, msg: String) {
        // The error replaces the list area with `msg`, and `pageNum` is left as it was.
        view?.findViewById<LoadingFrameLayout2>(R.id.lfl)?.showError(msg)
    }

    companion object Factory {
        /**
         * These keys must match the ones `initData` reads, or the fragment falls back to its
         * defaults.
         */
        fun newInstance(id: Long, hasCoupon: Int, locotPage: Int): AlderelStoreFragment {
            val fragment = AlderelStoreFragment()
            val bundle = Bundle()
            bundle.putLong("id", id)
            bundle.putInt("hasCouponType", hasCoupon)
            bundle.putInt("locotPage", locotPage)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onPause() {
        super.onPause()
        // collapse the open sort options
        if (softPanel.ll_more.visibility == View.VISIBLE) {
            softPanel.iv_show_down.rotation = 0f
            softPanel.ll_more.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
