/*
 * Shows a paged, two-column list of deals, and the region value from the arguments decides where
 * the list comes from. getInstance packs id, list type, region and code into a Bundle.
 * initialization reads them back, builds the adapter and one presenter per endpoint, and bindEvent
 * wires refresh, load-more and error-retry to goSearch. onLazyLoad sets up the sort/filter bar and
 * sends the first request; goSearch routes by region to one presenter, and every list callback
 * funnels into setDealListData. mPageNum is the shared paging state: 1 means replace the list, and
 * it only advances after a non-empty page.
 */
package com.valrenor.shopsave.fragment.deal

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.deal.DealRvAdapter
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.bean.DeaRecord
import com.valrenor.shopsave.bean.DealModuleRecord
import com.valrenor.shopsave.bean.Deals
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.persenter.deal.CollectionDealsDeleteIF
import com.valrenor.shopsave.persenter.deal.CollectionDealsDeletePersenter
import com.valrenor.shopsave.persenter.deal.CollectionDealsIF
import com.valrenor.shopsave.persenter.deal.CollectionDealsPersenter
import com.valrenor.shopsave.persenter.deal.DealBycategoryIdIF
import com.valrenor.shopsave.persenter.deal.DealBycategoryIdPersenter
import com.valrenor.shopsave.persenter.deal.DealGetListIF
import com.valrenor.shopsave.persenter.deal.DealGetListPersenter
import com.valrenor.shopsave.persenter.deal.DealMdorrkDealsIF
import com.valrenor.shopsave.persenter.deal.DealMdorrkDealsPersenter
import com.valrenor.shopsave.persenter.deal.DealStoredealsIF
import com.valrenor.shopsave.persenter.deal.DealStoredealsPersenter
import com.valrenor.shopsave.persenter.home.GetModelVo_V2_0IF
import com.valrenor.shopsave.persenter.home.GetModelVo_V2_0Persenter
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import app.display.DensityUtil
import com.valrenor.shopsave.utils.soft.ZenlaNoDealUtil
import com.valrenor.shopsave.utils.view.loading.LoadingNesLayout
import com.valrenor.shopsave.utils.view.rv.XRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * description:Deal界面fg
 *
 */
class DealFragment : BaseFragment(),
    DealGetListIF.View,
    CollectionDealsIF.View,
    CollectionDealsDeleteIF.View,
    GetModelVo_V2_0IF.View,
    DealStoredealsIF.View,
    DealMdorrkDealsIF.View,
    DealBycategoryIdIF.View {

    private lateinit var mDealRvAdapter: DealRvAdapter

    /**
     * Sent as the category id, but only when mRegion is 2021052104.
     */
    private var mId: Long = 0
    /**
     * Only used to build the adapter; its flag is true when this equals DEAL_RV_TYPE_COLLECT (2).
     */
    private var mRvType = 0
    /**
     * Chooses both the setup branch in onLazyLoad and the endpoint in goSearch; the default
     * matches getInstance's default.
     */
    private var mRegion = 2021052101
    /**
     * Sent as the store or Mdorrk code for regions 2021052105 and 2021052301, and logged with
     * their events.
     */
    private var mCode = ""
    /**
     * Next page to request; refresh, sort, filter and a new keyword reset it to 1, and
     * setDealListData increments it only after a non-empty page.
     */
    private var mPageNum = 1
    private var mPageSize = 20
    /**
     * Created in initialization and closed in onPause; it drives the sort, style and filter bar.
     */
    var mZenlaNoDealUtil: ZenlaNoDealUtil? = null
    /**
     * Overwritten in initialization by isLastFirst, so this initial 2 only holds until then.
     */
    private var mSortField = 2
    private var mSearchContent = "" // 搜索关键字
    private val mlistCategory = ArrayList<Long>() // 分类
    private val mListTag = ArrayList<Long>() // 标签
    /**
     * The adapter receives the inverse, so false here means horizontal items.
     */
    private var mIsTwoRows = true // item是vertical还是horizontal

    /**
     * Each presenter gets this fragment as its view, so its results come back through the matching
     * psAPI... method below.
     */
    private lateinit var mDealGetListPersenter: DealGetListPersenter
    private lateinit var mCollectionDealsPersenter: CollectionDealsPersenter
    private lateinit var mCollectionDealsDeletePersenter: CollectionDealsDeletePersenter
    private lateinit var mGetModelVo_V2_0Persenter: GetModelVo_V2_0Persenter
    private lateinit var mDealStoredealsPersenter: DealStoredealsPersenter
    private lateinit var mDealMdorrkDealsPersenter: DealMdorrkDealsPersenter
    private lateinit var mDealBycategoryIdPersenter: DealBycategoryIdPersenter

    companion object {
        // 所有列表
        const val DEAL_RV_TYPE_DEAL = 0
        // 搜索结果
        const val DEAL_RV_TYPE_DEAL_SEARCH = 1
        // 收藏的deals
        const val DEAL_RV_TYPE_COLLECT = 2
        // 店铺详情 -> deals
        const val DEAL_RV_TYPE_DEAL_DETAIL = 3
        /**
         * The Bundle keys must match the ones initialization reads; region and code are optional
         * and default to the all-deals region and an empty code.
         */
        fun getInstance(id:Long, rvType: Int,region:Int=2021052101,code:String=""): DealFragment {
            val fragment = DealFragment()
            val bundle = Bundle()
            bundle.putLong("id", id)
            bundle.putInt("rvType", rvType)
            bundle.putInt("region", region)
            bundle.putString("code", code)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setLayout(): Int {
        return R.layout.fm_deal
    }

    override fun initialization(bundle: Bundle?) {
        // With no arguments, the field defaults above stay in place.
        if (bundle != null) {
            mId = bundle.getLong("id")
            mRvType = bundle.getInt("rvType")
            mRegion = bundle.getInt("region")
            mCode = bundle.getString("code") ?: ""
        }
        // The third argument is true only for the collected-deals list type.
        mDealRvAdapter = DealRvAdapter(mContext, mRvType, mRvType == 2, region = mRegion, id = mId, code = mCode)
        mDealGetListPersenter = DealGetListPersenter(mContext, this)
        mCollectionDealsPersenter = CollectionDealsPersenter(mContext, this)
        mCollectionDealsDeletePersenter = CollectionDealsDeletePersenter(mContext, this)
        mGetModelVo_V2_0Persenter = GetModelVo_V2_0Persenter(mContext, this)
        mDealStoredealsPersenter = DealStoredealsPersenter(mContext, this)
        mDealMdorrkDealsPersenter = DealMdorrkDealsPersenter(mContext, this)
        mDealBycategoryIdPersenter = DealBycategoryIdPersenter(mContext, this)
        mZenlaNoDealUtil = ZenlaNoDealUtil()

        // Two spans in a vertical stagger; this calls requireView, so the fragment's view must
        // already exist.
        requireView().findViewById<XRecyclerView>(R.id.rv).layoutManager =
            StaggeredGridLayoutManager(
                2,
                RecyclerView.VERTICAL
            )
        requireView().findViewById<XRecyclerView>(R.id.rv).adapter = mDealRvAdapter
        // Category and store lists start with sort field 2, every other region with 0.
        mSortField = if (isLastFirst()) {
            2
        } else {
            0
        }
    }

    override fun bindEvent() {
        // Retry re-sends the current page without resetting mPageNum.
        requireView().findViewById<LoadingNesLayout>(R.id.lfl).setErrorClickListener {
            goSearch()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(true)
        // Load-more can reuse goSearch unchanged because setDealListData has already advanced
        // mPageNum to the next page.
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener {
            goSearch()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setOnRefreshListener {
            // The reset must happen before goSearch so the request asks for page 1 and the result
            // replaces the list.
            mPageNum = 1
            goSearch(isRefresh = true)
        }
    }

    override fun onCreateView() {
        // INVISIBLE rather than GONE keeps the bar's space reserved in the layout.
        requireView().findViewById<LinearLayout>(R.id.ll_soft).visibility = View.INVISIBLE
    }

    override fun onLazyLoad() {
        mZenlaNoDealUtil?.setData(
            requireView().findViewById(R.id.ll_soft),
            requireActivity(),
            mRegion,
            object : ZenlaNoDealUtil.OnStoreSoftListener {
                // Any new sort starts again from page 1.
                override fun sort(sortField: Int) {
                    mSortField = sortField
                    mPageNum = 1
                    goSearch()
                }
                // Only switches the item orientation in the adapter; no new request is made.
                override fun rvItemStyle(isTwoRows: Boolean) {
                    mIsTwoRows = isTwoRows
                    mDealRvAdapter.setIsHorizontal(!mIsTwoRows)
                }

                // The tag and category lists are replaced, not merged, and only the fallback
                // branch of goSearch sends them.
                override fun filter(tags: List<Long>, categories: List<Long>) {
                    mlistCategory.clear()
                    mlistCategory.addAll(categories)
                    mListTag.clear()
                    mListTag.addAll(tags)
                    mPageNum = 1
                    goSearch()
                }
            })
        when (mRegion) {
            2021052101, 2021052102 -> {
                // all list,search result list
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).show()
                goSearch()
                // Asks for module type 19; psAPIgetModelVo_V2_0 inserts only the first matching
                // module.
                mGetModelVo_V2_0Persenter.APIgetModelVo_V2_0(19)

                // 打点，数据分析
                EventHelp.getInstance()
                    .logEvent(mContext, "deal_list_region_home")
            }
            // This region sends no request and shows no loading view.
            2021052103 -> {
            }
            2021052104 -> {
                // 分类跳转
                requireView().findViewById<LinearLayout>(R.id.ll_soft).post {
                    val padding = DensityUtil.dp2px(mContext, 5f)
                    val params = requireView().findViewById<LinearLayout>(R.id.ll_soft).layoutParams as LinearLayout.LayoutParams
                    // With padding = 5dp this gives 10dp side margins and -5dp top and bottom
                    // margins, pulling the bar into the neighbouring space.
                    params.setMargins(
                        padding * 2,
                        -padding,
                        padding * 2,
                        -padding
                    )
                    requireView().findViewById<LinearLayout>(R.id.ll_soft).layoutParams = params
                }
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).show()
                goSearch()
            }
            2021052105 -> {
                // 商店详情里的deal
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).show()
                goSearch()
                EventHelp.getInstance()
                    .logEvent(mContext, "deal_list_region_middile_store", mapOf("code" to mCode))
            }
            2021052301 -> {
                //MDoorrk Deals
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).show()
                goSearch()
                EventHelp.getInstance()
                    .logEvent(mContext, "deal_list_region_middile_custom", mapOf("code" to mCode))
            }
            2021052302 -> {
                //通过首页Collection跳转的Deal页面
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).show()
                goSearch()
                // Only this region installs a delete handler, so item deletion works only on the
                // collection list.
                mDealRvAdapter.setOnDealRvListener(object : DealRvAdapter.OnDealRvListener {
                    override fun OnDealDelect(position: Int, data: DeaRecord?) {
                        // A null record is ignored and sends no delete request.
                        data?.run {
                            mCollectionDealsDeletePersenter.APIcollectionDealsDelete(
                                position,
                                data.id
                            )
                        }
                    }
                })
            }
            else -> {
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).show()
                goSearch()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes the sort/filter bar's view whenever the fragment leaves the foreground.
        mZenlaNoDealUtil?.closeView()
    }

    private fun isLastFirst(): Boolean {
        // True for the category and store regions, which use sort field 2 by default.
        return mRegion== 2021052104 || mRegion == 2021052105
    }

    /**
     * 搜索
     */
    fun goSearch(searchContent: String = "", isRefresh: Boolean = false) {
        if (isRefresh) {
            EventHelp.getInstance()
                .logEvent(mContext, "deal_all_list_refresh")
        }
        // An empty argument keeps the previous keyword, so load-more and refresh repeat the last
        // search; a new keyword restarts at page 1 with the region's default sort.
        if (!TextUtils.isEmpty(searchContent)) {
            mSearchContent = searchContent
            mPageNum = 1
            mSortField = if (isLastFirst()) {
                2
            } else {
                0
            }
        }
        // Only the fallback branch sends the keyword, categories and tags; the Mdorrk branch sends
        // no sort field, and the collection branch sends only paging.
        when (mRegion) {
            2021052104 -> {
                mDealBycategoryIdPersenter.APIdealBycategoryId(mId, mPageNum, mPageSize, mSortField)
            }
            2021052105 -> {
                mDealStoredealsPersenter.APIdealStoredeals(mCode,mSortField,mPageNum, mPageSize)
            }
            2021052301 -> {
                mDealMdorrkDealsPersenter.APIdealMdorrkDeals(mCode,mPageNum, mPageSize)
            }
            2021052302 -> {
                mCollectionDealsPersenter.APIcollectionDeals(mPageNum, mPageSize)
            }
            else -> {
                mDealGetListPersenter.APIdealGetList(
                    mPageNum,
                    mPageSize,
                    mSortField,
                    mSearchContent,
                    mlistCategory,
                    mListTag
                )
            }
        }
    }

    override fun psAPIdealGetList(data: Deals?) {
        setDealListData(data)
    }

    override fun psAPIcollectionDeals(data: Deals?) {
        setDealListData(data)
    }

    override fun psAPIdealStoredeals(data: Deals?) {
        setDealListData(data)
    }
    override fun psAPIdealMdorrkDeals(data: Deals?) {
        setDealListData(data)
    }
    override fun psAPIdealBycategoryId(data: Deals?) {
        setDealListData(data)
    }
    private fun setDealListData(data: Deals?) {
        // Clears the loading view before either outcome is shown.
        requireView().findViewById<LoadingNesLayout>(R.id.lfl).clear()
        // Example: page 1 returns 20 records, so the adapter is cleared, 20 items are added and
        // mPageNum becomes 2. If page 2 then comes back empty, mPageNum stays 2, load-more is
        // disabled and no empty view is shown.
        if (data != null && data.records != null && data.records.isNotEmpty()) {
            mZenlaNoDealUtil?.setShowType()
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)
            if (mPageNum == 1) {
                requireView().findViewById<XRecyclerView>(R.id.rv).scrollToPosition(0)
                // Clearing only on page 1 lets a refresh replace the list while later pages append
                // to it.
                mDealRvAdapter.clearDealAndModuleData()
            }
            val list = ArrayList<DealModuleRecord>()
            // Each deal record is wrapped in a DealModuleRecord, the item type the adapter takes.
            for (record in data.records) {
                list.add(DealModuleRecord(record))
            }
            mDealRvAdapter.addDataByStyle(list)
            mPageNum++
        } else {
            // An empty first page shows the no-data view; the old items are dropped only for
            // regions 2021052101, 2021052102 and 2021052103.
            if (mPageNum == 1) {
                if (mRegion == 2021052103 ||
                    mRegion==2021052101||
                    mRegion==2021052102) {
                    mDealRvAdapter.clearDealAndModuleData()
                }
                requireView().findViewById<LoadingNesLayout>(R.id.lfl).showNoData(getString(R.string.no_data))
            }
            // Any empty or null result turns off load-more until a later non-empty page turns it
            // back on.
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        }
    }

    override fun psAPIcollectionDealsDelete(data: String?, position: Int) {
        // Removes the row at the position sent with the delete request; the response string is not
        // used.
        mDealRvAdapter.clearOneData(position)
    }

    override fun psAPIgetModelVo_V2_0(
        dataList: List<HomeBean?>?,
        regionType: Int,
        needStoreSP: Boolean
    ) {
        if (!dataList.isNullOrEmpty()) {
            for (bean in dataList) {
                // Stops at the first bean whose module has show type 19 and adds only that one.
                if (bean!!.homeModelVo != null) {
                    when (bean.homeModelVo.showType) {
                        19 -> {
                            mDealRvAdapter.addModuleData(bean)
                            break
                        }
                    }
                }
            }
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // When a request ends, both refresh and load-more indicators are stopped, whichever
        // endpoint it was.
        if (!visiable) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
        }
        when (apiType) {
            "deal/collection/delete" -> {
                // The blocking dialog is shown only for the delete endpoint.
                showLoadingDialog(visiable)
            }
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        // Only errors from this endpoint switch the loading view to its error state, whose click
        // retries through goSearch; other errors only stop the indicators.
        if (apiType == "goods/news/getList") {
            requireView().findViewById<LoadingNesLayout>(R.id.lfl).showError(msg)
        }
    }
}
