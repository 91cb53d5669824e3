/*
 * Shows a paged, two-column list of deals whose data source is chosen by the region argument. The
 * source can be the general deal feed, a category, a store, a custom list, or the user's
 * collection. loadDeals builds the request for the current region and page, and each presenter
 * callback funnels into renderDeals. renderDeals reveals the sort/filter bar on the first
 * non-empty page, feeds the adapter and advances pageNum. Sort, filter and search changes reset
 * pageNum to 1 before reloading, so the next render is treated as a fresh first page. For the
 * collect region, tapping a deal sends a delete request, and the row is removed in
 * onDeleteSuccess.
 */
package app.deals.list

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import adapter.base.AutoTrackItemClickListener
import adapter.base.BaseFragment
import app.adapter.HomeDealAdapter
import app.callback2.ActionRunnable
import app.click.ContextBinder
import androidx.core.content.ContextCompat
import app.common.CommonUtils
import app.data.deal.CollectionDeleteView
import app.data.deal.CollectionDeletePresenter
import app.data.deal.CollectionListCallback
import app.data.deal.CollectionListPresenter
import app.data.deal.CollectionListView
import app.data.deal.CollectionDeleteCallback
import app.data.deal.GoodsCategoryCallback
import app.data.deal.GoodsPresenter
import app.data.deal.GoodsView
import app.data.deal.MdorrkDealsCallback
import app.data.deal.MdorrkDealsPresenter
import app.data.deal.MdorrkDealsView
import app.data.deal.NewsDealsCallback
import app.data.deal.NewsDealsPresenter
import app.data.deal.NewsDealsView
import app.data.deal.StoreDealsCallback
import app.data.deal.StoreDealsPresenter
import app.data.deal.StoreDealsView
import app.deals.refresh.AutoTrackOnRefreshLoadMoreListener
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.dispatch.TaskDispatcher
import app.zenlano.ZenlaNoController
import analytics.EventLogger
import presenter.HomeModelPresenter
import presenter.HomeView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.DEAL_FM_REGION_MAIN
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_HOME
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_SEARCH
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_CATEGORY
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_MIDDLE_PAGE
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_MIDDLE_PAGE_NO_SOFT
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_COLLECT
import com.valrenor.shopsave.bean.DeaRecord
import com.valrenor.shopsave.bean.DealModuleRecord
import com.valrenor.shopsave.bean.Deals
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.utils.view.loading.LoadingNesLayout
import com.valrenor.shopsave.utils.view.rv.XRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * deal列表，按【region】加载对应的deal列表
 */
class DealListFragment : BaseFragment(),
    NewsDealsView, CollectionListView, CollectionDeleteView, HomeView, StoreDealsView, MdorrkDealsView, GoodsView {

    companion object Factory {
        /**
         * Packs the four values into the arguments Bundle under the keys "id", "rvType", "region"
         * and "code", which initData reads back. region defaults to DEAL_FM_REGION_MAIN and code
         * to an empty string.
         */
        fun newInstance(id: Long, type: Int, region: Int = DEAL_FM_REGION_MAIN, code: String = ""): DealListFragment {
            return DealListFragment().apply {
                arguments = Bundle().apply {
                    putLong("id", id)
                    putInt("rvType", type)
                    putInt("region", region)
                    putString("code", code)
                }
            }
        }
    }

    var id = 0L //分类id
    var rvType = 0 // 列表样式
    var region = DEAL_FM_REGION_MAIN // 列表所在区域，分类列表为 2021052104
    var code = "" //店铺或自定义列表的code
    /**
     * Page number sent with the next request. renderDeals increments it after each non-empty page,
     * and sort, filter and search changes reset it to 1.
     */
    var pageNum = 1 //默认加载第一页
    /**
     * Sent as pageSize on every region's request.
     */
    var pageSize = 20 // 每页加载多少条
    lateinit var mDealRvAdapter: HomeDealAdapter
    lateinit var mDealGetListPersenter: NewsDealsPresenter
    lateinit var mGetModelVo_V2_0Persenter: HomeModelPresenter
    lateinit var mDealStoredealsPersenter: StoreDealsPresenter // 区域deal列表presenter
    lateinit var mDealMdorrkDealsPersenter: MdorrkDealsPresenter // 自定义列表(中间站)presenter
    lateinit var mCollectionDealsPersenter: CollectionListPresenter //我的收藏列表presenter
    lateinit var mCollectionDealsDeletePersenter: CollectionDeletePresenter //删除收藏夹数据 presenter
    lateinit var mDealBycategoryIdPersenter: GoodsPresenter //根据分类id查询Deal列表 presenter
    /**
     * Sort status sent to the server. initData and a new search set it to 2 for the category and
     * store regions and 0 otherwise. In the general feed a negative value leaves the status
     * parameter out entirely.
     */
    var status = 2 //deal列表筛选状态
    /**
     * Only the general-feed request sends this. It persists across loads until a new non-empty
     * search replaces it.
     */
    var dealTitle = "" //保存输入筛选框关键字
    /**
     * Category ids from the filter popup, sent as "codes" in the general-feed request only when
     * the list is non-empty.
     */
    val selectedCodes = mutableListOf<Long>() //保存筛选框选中的分类
    val selectedTags = mutableListOf<Long>()//保存筛选框选中的标签
    private var loadMoreEnabled = true
    var filterPopup: ZenlaNoController? = null

    override fun getLayoutId(): Int = R.layout.fragment_rv

    /**
     * Fields keep their declared defaults unless a saved bundle is present, in which case the four
     * keys written by newInstance are read from it. The adapter is built after that point, so it
     * receives whatever values the fields hold then.
     */
    override fun initData(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            id = getLong("id")
            rvType = getInt("rvType")
            region = getInt("region")
            code = getString("code", "")
        }
        // The third argument is true only when rvType is 2.
        mDealRvAdapter = HomeDealAdapter(mContext, rvType, rvType == 2, false, false, region, id, code)
        mDealGetListPersenter = NewsDealsPresenter(mContext, this)
        mCollectionDealsPersenter = CollectionListPresenter(mContext, this)
        mCollectionDealsDeletePersenter = CollectionDeletePresenter(mContext, this)
        mGetModelVo_V2_0Persenter = HomeModelPresenter(mContext, this)
        mDealStoredealsPersenter = StoreDealsPresenter(mContext, this)
        mDealMdorrkDealsPersenter = MdorrkDealsPresenter(mContext, this)
        mDealBycategoryIdPersenter = GoodsPresenter(mContext, this)

        // A controller is always created here, so the filterPopup?.let blocks in loadData,
        // renderDeals and onPause run whenever this has executed first.
        filterPopup = ZenlaNoController()
        // 初始化StaggeredGridLayoutManager并设置为双列瀑布流
        requireView().findViewById<XRecyclerView>(R.id.rv).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<XRecyclerView>(R.id.rv).adapter = mDealRvAdapter
        // Starting sort status per region. The same expression is repeated in loadDeals when a
        // search resets the list.
        status = if (region == DEAL_FM_REGION_DEAL_CATEGORY || region == DEAL_FM_REGION_DEAL_MIDDLE_PAGE) 2 else 0
    }

    /**
     * Wires the sort/filter bar to the popup controller and then starts the first load for the
     * current region.
     */
    override fun loadData() {
        filterPopup?.let { popup ->
            val softView = requireView().findViewById<View>(R.id.ll_soft)
            val activity = requireActivity()
            val listener = object : ZenlaNoController.ZenlaNoListener {
                // Resetting pageNum to 1 makes renderDeals scroll to the top and reset the adapter
                // instead of adding to the old order's pages.
                override fun onSortChanged(order: Int) {
                    status = order
                    pageNum = 1
                    loadDeals()
                }

                // Replaces both selections rather than merging them, then reloads from page 1 with
                // the new codes and tags.
                override fun onFilterChanged(tags: List<Long>, categories: List<Long>) {
                    selectedCodes.clear()
                    selectedCodes.addAll(categories)
                    selectedTags.clear()
                    selectedTags.addAll(tags)
                    pageNum = 1
                    loadDeals()
                }

                // Adapter edit mode is the inverse of line style. The records are re-submitted
                // with the true flag only when the mode actually changes, so repeated taps with
                // the same style do nothing.
                override fun onLineStyleChanged(isLineStyle: Boolean) {
                    loadMoreEnabled = isLineStyle
                    val adapterEdit = !isLineStyle
                    if (mDealRvAdapter.isEditMode != adapterEdit) {
                        mDealRvAdapter.isEditMode = adapterEdit
                        val list = mDealRvAdapter.records
                        mDealRvAdapter.updateRecords(list, true)
                    }
                }
            }
            // Every view the controller touches is looked up inside the ll_soft layout, and the
            // controller is registered as the click listener for each tappable one.
            popup.anchorView = softView
            popup.context = activity
            popup.moreLayout = softView.findViewById(R.id.ll_more)
            popup.softChoiceText = softView.findViewById(R.id.tv_soft_choice)
            popup.expandIcon = softView.findViewById(R.id.iv_show_down)
            popup.sortOption1 = softView.findViewById(R.id.tv_1)
            popup.sortOption2 = softView.findViewById(R.id.tv_2)
            popup.sortOption3 = softView.findViewById(R.id.tv_3)
            popup.sortOption4 = softView.findViewById(R.id.tv_4)
            popup.sortOption5 = softView.findViewById(R.id.tv_soft_category)
            popup.filterText = softView.findViewById(R.id.tv_filter)
            popup.lineStyleIcon = softView.findViewById(R.id.iv_list_line_style)
            popup.divider1 = softView.findViewById(R.id.view_line1)
            popup.divider2 = softView.findViewById(R.id.view_line2)
            popup.divider3 = softView.findViewById(R.id.view_line3)
            popup.divider4 = softView.findViewById(R.id.view_line4)
            popup.moreLayout.visibility = View.GONE
            popup.sortOption5.visibility = View.GONE
            // The first sort option starts highlighted, matching applySortHighlight(1) below.
            popup.expandIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.color_sort_selected)))
            popup.sortOption1.setTextColor(ContextCompat.getColor(activity, R.color.color_sort_selected))
            popup.softChoiceText.setOnClickListener(popup)
            popup.expandIcon.setOnClickListener(popup)
            popup.sortOption1.setOnClickListener(popup)
            popup.sortOption2.setOnClickListener(popup)
            popup.sortOption3.setOnClickListener(popup)
            popup.sortOption4.setOnClickListener(popup)
            popup.filterText.setOnClickListener(popup)
            popup.lineStyleIcon.setOnClickListener(popup)
            popup.listener = listener
            popup.dealListType = region
            // The bar stays hidden until renderDeals receives a first non-empty page and sets
            // expanded.
            popup.anchorView.visibility = View.GONE
            // 两个排序选项的文字按当前排序顺序显示
            if (popup.isDealListMode()) {
                popup.sortOption1.text = popup.context.getString(R.string.sort_primary)
                popup.sortOption2.text = popup.context.getString(R.string.sort_secondary)
            } else {
                popup.sortOption1.text = popup.context.getString(R.string.sort_secondary)
                popup.sortOption2.text = popup.context.getString(R.string.sort_primary)
            }
            popup.updateSortField(true)
            popup.applySortHighlight(1)
        }

        when (region) {
            // Main and home regions load deals and also request home modules of show type 19,
            // which onHomeModels then filters for.
            DEAL_FM_REGION_MAIN, DEAL_FM_REGION_DEAL_HOME -> {
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).showLoading()
                loadDeals()
                //查询首页模块列表
                mGetModelVo_V2_0Persenter.getHomeModels(19)
                EventLogger.instance.logEvent(mContext, "deal_list_region_home")
            }
            // Nothing is loaded here for search; results only arrive once loadDeals is called with
            // a search string.
            DEAL_FM_REGION_DEAL_SEARCH -> {
            }
            DEAL_FM_REGION_DEAL_CATEGORY -> {
                // ActionRunnable is queued on the ll_soft view's message queue, so it runs after
                // the current frame rather than inline.
                requireView().findViewById<LinearLayout>(R.id.ll_soft).post(ActionRunnable(this))
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).showLoading()
                loadDeals()
            }
            DEAL_FM_REGION_DEAL_MIDDLE_PAGE -> {
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).showLoading()
                loadDeals()
                EventLogger.instance.logEvent(mContext, "deal_list_region_middile_store", mapOf("code" to code))
            }
            DEAL_FM_REGION_DEAL_MIDDLE_PAGE_NO_SOFT -> {
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).showLoading()
                loadDeals()
                EventLogger.instance.logEvent(mContext, "deal_list_region_middile_custom", mapOf("code" to code))
            }
            DEAL_FM_REGION_DEAL_COLLECT -> {
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).showLoading()
                loadDeals()
                //删除收藏
                mDealRvAdapter.onDealClickListener = object : HomeDealAdapter.OnDealClickListener {
                    override fun onDealClick(position: Int, record: DeaRecord) {
                        if (record != null) {
                            val presenter = mCollectionDealsDeletePersenter
                            // The request carries the deal id with status 0. The tapped position
                            // goes into CollectionDeleteCallback so onDeleteSuccess can remove
                            // that exact row.
                            val params = mutableMapOf("dealid" to record.id, "status" to 0)
                            val request = ApiServiceFactory.getService(presenter.context)
                                .getStatusFlag(CommonUtils.appendQueryParams(presenter.context, "deal/collection/delete", params))
                            ContextBinder.bindContext(presenter.context, "context", presenter.context, request)
                                .subscribe(CollectionDeleteCallback(presenter, position, presenter.context))
                        }
                    }
                }
            }
            else -> {
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).showLoading()
                loadDeals()
            }
        }
    }

    /**
     * Tapping the error view and pulling to refresh are both routed through wrappers around this
     * fragment.
     */
    override fun initListeners() {
        requireView().findViewById<LoadingNesLayout>(R.id.lfl).setErrorClickListener(AutoTrackItemClickListener(this))
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(true) //显示刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setOnRefreshLoadMoreListener(AutoTrackOnRefreshLoadMoreListener(this))
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setOnRefreshListener(TaskDispatcher(this))
    }

    override fun onNewsDealsLoaded(deals: Deals?) {
        renderDeals(deals)
    }

    /**
     * Each branch uses a different presenter, endpoint and callback, and every result returns
     * through a view method that calls renderDeals. A non-empty searchContent stores it as
     * dealTitle, restarts at page 1 and restores the region's default status. An empty one keeps
     * the previous title and page.
     */
    fun loadDeals(searchContent: String = "", isRefresh: Boolean = false) {
        if (isRefresh) {
            EventLogger.instance.logEvent(mContext, "deal_all_list_refresh")
        }
        if (!TextUtils.isEmpty(searchContent)) {
            dealTitle = searchContent
            pageNum = 1
            status = if (region == DEAL_FM_REGION_DEAL_CATEGORY || region == DEAL_FM_REGION_DEAL_MIDDLE_PAGE) 2 else 0
        }
        when (region) {
            DEAL_FM_REGION_DEAL_CATEGORY -> {
                // 分类列表
                val presenter = mDealBycategoryIdPersenter
                // Category list: categoryId comes from the id argument, together with the paging
                // and sort status.
                val params = mutableMapOf<String, Any>("categoryId" to id, "pageNum" to pageNum, "pageSize" to pageSize, "status" to status)
                val request = ApiServiceFactory.getService(presenter.context)
                    .getDealsList(CommonUtils.appendQueryParams(presenter.context, "goods/get/categoryId", params))
                ContextBinder.bindContext(presenter.context, "context", presenter.context, request)
                    .subscribe(GoodsCategoryCallback(presenter, presenter.context))
            }
            DEAL_FM_REGION_DEAL_MIDDLE_PAGE -> {
                // 店铺deal列表
                val presenter = mDealStoredealsPersenter
                // Store list: the store is identified by the code argument, with status and
                // paging.
                val params = mutableMapOf<String, Any>("dealstore" to code, "status" to status, "pageNum" to pageNum, "pageSize" to pageSize)
                val request = ApiServiceFactory.getService(presenter.context)
                    .getDeals(CommonUtils.appendQueryParams(presenter.context, "goods/get/storedeals", params))
                ContextBinder.bindContext(presenter.context, "context", presenter.context, request)
                    .subscribe(StoreDealsCallback(presenter, presenter.context))
            }
            DEAL_FM_REGION_DEAL_MIDDLE_PAGE_NO_SOFT -> {
                // 自定义列表
                val presenter = mDealMdorrkDealsPersenter
                // Custom list: only code and paging are sent, so sort and filter selections have
                // no effect here.
                val params = mutableMapOf<String, Any>("code" to code, "pageNum" to pageNum, "pageSize" to pageSize)
                val request = ApiServiceFactory.getService(presenter.context)
                    .getDealsFeed(CommonUtils.appendQueryParams(presenter.context, "goods/get/mdorrk/deals", params))
                ContextBinder.bindContext(presenter.context, "context", presenter.context, request)
                    .subscribe(MdorrkDealsCallback(presenter, presenter.context))
            }
            DEAL_FM_REGION_DEAL_COLLECT -> {
                // 我的收藏列表
                val presenter = mCollectionDealsPersenter
                // Collection list: only paging is sent.
                val params = mutableMapOf<String, Any>("pageNum" to pageNum, "pageSize" to pageSize)
                val request = ApiServiceFactory.getService(presenter.context)
                    .getDealsSummary(CommonUtils.appendQueryParams(presenter.context, "deal/collection/getList", params))
                ContextBinder.bindContext(presenter.context, "context", presenter.context, request)
                    .subscribe(CollectionListCallback(presenter, presenter.context))
            }
            else -> {
                // The general feed is the only branch that posts a body. It adds status, title,
                // codes and tags only when each is set, so for example status 0 with no title,
                // codes or tags sends pageNum, pageSize and status.
                val presenter = mDealGetListPersenter
                val params = mutableMapOf<String, Any>("pageNum" to pageNum, "pageSize" to pageSize)
                if (status >= 0) {
                    params["status"] = status
                }
                if (!TextUtils.isEmpty(dealTitle)) {
                    params["dealTitle"] = dealTitle
                }
                if (selectedCodes.isNotEmpty()) {
                    params["codes"] = selectedCodes
                }
                if (selectedTags.isNotEmpty()) {
                    params["tags"] = selectedTags
                }
                DebugLog.logDebug("deal列表请求参数:", params.toString())
                val request = ApiServiceFactory.getService(presenter.context).postGoodsNewsList(params)
                ContextBinder.bindContext(presenter.context, "context", presenter.context, request)
                    .subscribe(NewsDealsCallback(presenter, presenter.context))
            }
        }
    }

    /**
     * A null or empty page hides the loader and disables load-more. It shows the empty view only
     * for page 1 and leaves pageNum unchanged, so a retry asks for the same page.
     */
    private fun renderDeals(data: Deals?) {
        requireView().findViewById<LoadingNesLayout>(R.id.lfl).hide()
        if (data?.records.isNullOrEmpty()) {
            if (pageNum == 1) {
                // Only the search, main and home regions clear the adapter's show state before
                // showing the empty view.
                if (region == DEAL_FM_REGION_DEAL_SEARCH || region == DEAL_FM_REGION_MAIN || region == DEAL_FM_REGION_DEAL_HOME) mDealRvAdapter.resetShowState()
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).showEmpty(getString(R.string.nodata))
            }
            // The empty case and the non-empty case pass opposite values to setEnableLoadMore.
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
            return
        }

        val popup = filterPopup
        // This block runs once, on the first non-empty page, because expanded stays true
        // afterwards. listMode starts at 0 and only the category region sets it to 1.
        if (popup != null && !popup.expanded) {
            popup.expanded = true
            popup.anchorView.visibility = View.VISIBLE
            popup.listMode = 0

            when (popup.dealListType) {
                DEAL_FM_REGION_MAIN,
                DEAL_FM_REGION_DEAL_HOME,
                DEAL_FM_REGION_DEAL_SEARCH -> {
                    popup.initFilterPopup()
                }
                DEAL_FM_REGION_DEAL_CATEGORY -> {
                    popup.lineStyleIcon.visibility = View.INVISIBLE
                    popup.filterText.visibility = View.INVISIBLE
                    popup.listMode = 1
                }
                DEAL_FM_REGION_DEAL_MIDDLE_PAGE -> {
                    popup.lineStyleIcon.visibility = View.INVISIBLE
                    popup.filterText.visibility = View.INVISIBLE
                }
                DEAL_FM_REGION_DEAL_MIDDLE_PAGE_NO_SOFT,
                DEAL_FM_REGION_DEAL_COLLECT -> {
                    // The custom-list and collect regions hide the bar again straight after
                    // revealing it.
                    popup.anchorView.visibility = View.GONE
                    popup.initFilterPopup()
                }
            }

            // Only the category region reaches this restyle, since it is the only one that sets
            // listMode to 1.
            if (popup.listMode != 0) {
                popup.expandIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(popup.context, R.color.color_222222)))
                popup.anchorView.setBackgroundColor(ContextCompat.getColor(popup.context, R.color.color_eaf8f1))
                popup.moreLayout.setBackgroundResource(R.drawable.default_rectangle_selector)
                popup.softChoiceText.setTextColor(ContextCompat.getColor(popup.context, R.color.color_222222))
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)
        // A first page, whether initial, re-sorted, re-filtered or searched, scrolls to the top
        // and clears the adapter's show state before the records are added.
        if (pageNum == 1) {
            requireView().findViewById<XRecyclerView>(R.id.rv).scrollToPosition(0)
            mDealRvAdapter.resetShowState()
        }
        val dealModelRecords = mutableListOf<DealModuleRecord>()
        data?.records?.forEach {
            var record = it
            dealModelRecords.add(DealModuleRecord(record))
        }
        // Every server record is wrapped one-to-one in a DealModuleRecord, passed with the false
        // flag, unlike the true used for line-style changes.
        mDealRvAdapter.updateRecords(dealModelRecords, false)
        // Advances only after a non-empty page. For example, page 1 with 20 records sets pageNum
        // to 2 for the next load-more.
        pageNum++
    }

    override fun onCollectionListLoaded(deals: Deals?) {
        renderDeals(deals)
    }

    override fun onStoreDealsLoaded(deals: Deals?) {
        renderDeals(deals)
    }

    override fun onMdorrkDealsLoaded(deals: Deals?) {
        renderDeals(deals)
    }

    override fun showCategoryDeals(deals: Deals?) {
        renderDeals(deals)
    }

    /**
     * Only a failure of the general-feed endpoint switches to the error view. Errors from other
     * endpoints are ignored here.
     */
    override fun onError(apiType: String, code: Int, msg: String) {
        when (apiType) {
            "goods/news/getList" -> {
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).showError(msg)
            }
        }
    }

    /**
     * Refresh and load-more are finished for every endpoint, whichever one stopped loading.
     */
    override fun onLoading(apiType: String, isLoading: Boolean) {
        // Only the end of loading ends the refresh and load-more animations.
        if (!isLoading) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
        when (apiType) {
            "deal/collection/delete" -> {
                // The blocking progress indicator is shown only while a collection delete is in
                // flight.
                setProgressVisible(isLoading)
            }
        }
    }

    /**
     * position is the one captured when the deal was tapped, carried through
     * CollectionDeleteCallback.
     */
    override fun onDeleteSuccess(msg: String, position: Int) {
        mDealRvAdapter.removeItem(position)
    }

    /**
     * If the expanded "more" layout is showing, it is collapsed and the arrow rotation reset, so
     * the bar is closed when the user comes back.
     */
    override fun onPause() {
        super.onPause()
        filterPopup?.let { popup ->
            if (popup.moreLayout.visibility == View.VISIBLE) {
                popup.expandIcon.rotation = 0f
                popup.moreLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Passes only the first module whose show type is 19, the same type requested in loadData, to
     * the adapter, and ignores the rest.
     */
    override fun onHomeModels(models: MutableList<HomeBean>?, regionType: Int, isMore: Boolean) {
        if (models.isNullOrEmpty()) return
        for (bean in models) {
            if (bean.homeModelVo?.showType == 19) {
                mDealRvAdapter.applyHomeBean(bean)
                break
            }
        }
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, unlike the GONE used elsewhere for the anchor
     * view.
     */
    fun hideSoftLayout() {
        requireView().findViewById<LinearLayout>(R.id.ll_soft).visibility = View.INVISIBLE
    }
}
