/*
 * Shows one self-operated mid page: it loads the page's settings, sets up the sort and filter bar,
 * then pages its product list into a staggered grid. loadData asks MidPageSelfPresenter for the
 * page settings, and the result arrives in showMidPageData, which sets up the ZenlaNoSelfUtil
 * controls. Each sort or filter change reaches the onSortChanged listener, which builds a query
 * map from the filters and the shared pageNum and pageSize. Returned pages land in
 * showMidPageList, which replaces the list on page 1, appends on later pages and advances pageNum.
 * Scroll distance drives the host activity's go-top button, and EventBus events update the
 * collection state of products already shown.
 */
package app.cart2

import adapter.base.BaseFragment
import adapter.base.CallbackDispatcher
import analytics.EventLogger
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tasks.MapParams
import app.config.AppRuntimeCache
import app.dispatch.TaskDispatcher
import app.event.IntObjectTag2
import app.home2.HomeAdapter
import app.home2.HomeRvHelper
import app.intl.OnSingleClickListener
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.common.CommonUtils
import app.popup.PointReciprocalPopup
import app.request.ApiCallback
import app.request.MidPageListCallback
import app.request.MidPagePresenter
import app.request.MidPageSelfPresenter
import app.request.MidPageView
import app.click.ContextBinder
import app.zenlano.ZenlaNoSelfUtil
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.product2.CommonCartNumberActivity
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.MidPageListBean
import com.valrenor.shopsave.bean.SelfMidPagesBean
import com.valrenor.shopsave.bean.SelfProductBean
import kotlinx.android.synthetic.main.frag_self_mid_page.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus

class SelfMidPageFragment : BaseFragment(), OnSingleClickListener, ApiCallback, MidPageView {
    companion object {
        const val ZERO_FLAG=0
    }

    /**
     * Host activity, cast in initData, so the fragment only works inside a
     * CommonCartNumberActivity. It receives go-top toggles and has its tv_back title set.
     */
    private lateinit var mCommonCartNumberActivity: CommonCartNumberActivity
    private lateinit var mPointReciprocalPop: PointReciprocalPopup
    private lateinit var mSelfGetMidPagePersenter: MidPageSelfPresenter
    private lateinit var mGetMidPageSelfProductListPersenter: MidPagePresenter
    private lateinit var mHomeAllRvAdapter: HomeAdapter

    lateinit var mZenlaNoSelfUtil: ZenlaNoSelfUtil

    /**
     * Read from the bundle key "id", with 0 when absent. It is sent as "midPageId" in both the
     * settings request and every product list request.
     */
    private var midPageId: Long = 0
    /**
     * Kept from a successful showMidPageData so that showMidPageList can check isOpenRankingList.
     * It stays null if the settings came back empty.
     */
    private var midPageData: SelfMidPagesBean? = null

    /**
     * One-based page index. It is reset to 1 when a request clears the list, and it is advanced
     * only after a non-empty page has been added.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 20

    /**
     * Set in initData from the value AppRuntimeCache returns for 1600f. Until then it is 0, so any
     * scroll at all counts as past it.
     */
    private var scrollThreshold = 0
    /**
     * Running sum of vertical scroll deltas. It is reset only by scrollListToTop, so it tracks
     * distance from the top only while the list is scrolled by the user.
     */
    private var scrollOffset = 0

    override fun initListeners() {
        srfl.setOnLoadMoreListener(TaskDispatcher(this))
        lfl.setErrorClickListener(CallbackDispatcher(this))
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // For example, with a threshold of 4800, an offset of 3000 gives state 1 and 5000
                // gives state 2. A negative sum also falls outside 0..threshold and gives state 2.
                scrollOffset += dy
                // 根据滚动距离是否在阈值范围内切换显示方式
                if (scrollOffset in 0..scrollThreshold) {
                    mCommonCartNumberActivity.toggleGoTopButton(1)
                }else{
                    mCommonCartNumberActivity.toggleGoTopButton(2)
                }
            }
        })
        // Passes the same id that is given to HomeAdapter. Every sort or filter change calls back
        // into onSortChanged, which issues the list request itself rather than through a presenter
        // method.
        mZenlaNoSelfUtil.bindViews(
            2022010402,
            -1L,
            object : ZenlaNoSelfUtil.ZenlaNoListener {
                override fun onSortChanged(
                    clearList: Boolean,
                    sortField: Int,
                    sortType: Int,
                    colorList: List<String>?,
                    sizeList: List<String>?,
                    discountLower: Double,
                    discountUpper: Double,
                    priceLower: Double,
                    priceUpper: Double,
                    categoryIds: List<Long>,
                ) {
                    // A clearing change starts over from page 1 at the top of the list. Without
                    // it, load-more keeps using the current pageNum, so filters change without
                    // losing the paging position.
                    if (clearList) {
                        showLoading()
                        scrollListToTop()
                        pageNum = 1
                    }

                    val presenter = mGetMidPageSelfProductListPersenter
                    // Each category id is followed by a comma, so [3, 7] becomes "3,7,". The
                    // trailing comma is kept, and the same pattern is used for colors and sizes.
                    val map = mutableMapOf<String, Any>("midPageId" to midPageId)
                    if (categoryIds.isNotEmpty()) {
                        val sb = StringBuilder()
                        for (id in categoryIds) {
                            sb.append("$id,")
                        }
                        map["customCategoryIdStr"] = sb.toString()
                    }
                    map["pageNum"] = pageNum
                    map["pageSize"] = pageSize
                    map["sortField"] = sortField
                    map["sortType"] = sortType
                    if (!colorList.isNullOrEmpty()) {
                        val sb = StringBuilder()
                        for (color in colorList) {
                            sb.append(color)
                            sb.append(",")
                        }
                        map["colorStr"] = sb.toString()
                    }
                    if (!sizeList.isNullOrEmpty()) {
                        val sb = StringBuilder()
                        for (size in sizeList) {
                            sb.append(size)
                            sb.append(",")
                        }
                        map["sizeStr"] = sb.toString()
                    }
                    // Lower bounds are sent when they are zero or more, so 0.0 is included. Upper
                    // bounds are sent only when positive, so 0.0 means no upper limit.
                    if (discountLower >= 0.0) {
                        map["discountLower"] = discountLower
                    }
                    if (discountUpper > 0.0) {
                        map["discountUpper"] = discountUpper
                    }
                    if (priceLower >= 0.0) {
                        // Prices are truncated toward zero before sending. For example, 19.99 is
                        // sent as 19, while discounts keep their decimals.
                        map["priceLower"] = priceLower.toInt()
                    }
                    if (priceUpper > 0.0) {
                        map["priceUpper"] = priceUpper.toInt()
                    }
                    val observable = ApiServiceFactory.getService(presenter.context)
                        .getMidPageList(
                            CommonUtils.appendQueryParams(
                                presenter.context, "midPageSelf/getMidPageSelfProductListNew", map
                            )
                        )
                    // The response is handled by a MidPageListCallback built around the list
                    // presenter. Its result and any error come back to this fragment as a
                    // MidPageView under the path string used above.
                    ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
                        .subscribe(MidPageListCallback(presenter, presenter.context))

                    DebugLog.logInfo(
                        TAG,
                        "mPageNum:${pageNum} \n" +
                                "mPageSize:${pageSize} \n" +
                                "needClearList:${clearList} \n" +
                                "sortField:${sortField} \n" +
                                "sortType:${sortType} \n" +
                                "colorList:${colorList} \n" +
                                "sizeList:${sizeList} \n" +
                                "discountLower:${discountLower} \n" +
                                "discountUpper:${discountUpper} \n" +
                                "priceLower:${priceLower} \n" +
                                "priceUpper:${priceUpper} \n" +
                                "mCustomCategoryIdStr:${categoryIds} \n"
                    )
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_self_mid_page
    }

    /**
     * Registers this fragment on EventBus for eventBusResult. The matching unregister is in
     * onDestroy, so every register needs one destroy.
     */
    override fun initData(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        if (bundle != null) {
            //需要固定传递的一个参数
            params = bundle.getSerializable("transferField")?.let { serializable ->
                try {
                    // This unchecked cast only succeeds when the extra is a Map. Any exception is
                    // logged, and params is left null.
                    return@let JSONObject(serializable as Map<String, Any>)
                } catch (e: Exception) {
                    DebugLog.logError("JSONHelp", "Serializable 转 JSONObject 失败")
                }
                return@let null
            }

            midPageId = bundle.getLong("id", 0)
        }

        // initListeners reads mZenlaNoSelfUtil and mCommonCartNumberActivity, which are only
        // assigned here, so this method has to run before it.
        mZenlaNoSelfUtil = ZenlaNoSelfUtil(ll_sort_self, baseActivity)
        mSelfGetMidPagePersenter = MidPageSelfPresenter(mContext, this)
        mGetMidPageSelfProductListPersenter = MidPagePresenter(mContext, this)
        mPointReciprocalPop = PointReciprocalPopup(mContext, ll_sort_self)
        mHomeAllRvAdapter = HomeAdapter(mContext, 2022010402)

        HomeRvHelper.setupStaggeredGrid(
            rv, mHomeAllRvAdapter,
            8f, 8f
        )

        scrollThreshold = AppRuntimeCache.getInstance().getPixelsForDp(mContext, 1600f)

        // This cast throws when the host activity is any other type.
        mCommonCartNumberActivity = activity as CommonCartNumberActivity
    }

    override fun loadData() {
        // The reply arrives in showMidPageData, or in showError under
        // "midPageSelf/getMidPageSelfDataNew".
        mSelfGetMidPagePersenter.loadMidPageSelfData(midPageId)
        showLoading()
    }

    /**
     * 滚动清除恢复初始
     */
    fun scrollListToTop() {
        rv.stopScroll()
        rv.scrollToPosition(0)
        // Resetting the offset keeps the go-top state in line with the jump, because
        // scrollToPosition is not added into the running sum.
        scrollOffset = 0
    }

    //自营分类数据回调
    override fun showMidPageData(data: SelfMidPagesBean?) {
        // On empty settings midPageData stays unset, and the sort bar and list are never started.
        if (data == null || data.midpageSelfToLanguage == null) {
            lfl.showEmpty(getString(R.string.empty_data))
            // 数据为空，显示空页面
            resetActivityState()
            return
        }
        midPageData = data
        val midPageSelfToLanguage = data.midpageSelfToLanguage

        // 显示页面中间标题
        mCommonCartNumberActivity.findViewById<TextView>(R.id.tv_back).text = midPageSelfToLanguage?.title

        mZenlaNoSelfUtil.mCategoryBean = data
        mZenlaNoSelfUtil.resetSort(false)
        // The !! throws if ZenlaNoSelfUtil has not created its filter popup by now.
        mZenlaNoSelfUtil.mFilterPopupWindow!!.setCustomCategory(mZenlaNoSelfUtil.mSelectCategoryList, midPageId)

        if (midPageSelfToLanguage != null) {
            //【分类】查看定制分类
            if (midPageSelfToLanguage.isOpenClass == 1 && !data.midPageCustomCategoryList.isNullOrEmpty()) {
                mZenlaNoSelfUtil.mCategoryText.visibility = View.VISIBLE
                mZenlaNoSelfUtil.mCategoryImage.visibility = View.VISIBLE
                mZenlaNoSelfUtil.bindCategories(data.midPageCustomCategoryList!!, false)
            } else {
                mZenlaNoSelfUtil.mCategoryText.visibility = View.GONE
                mZenlaNoSelfUtil.mCategoryImage.visibility = View.GONE
            }
            //【筛选】查看颜色和尺寸 是0 关闭  1打开
            if (midPageSelfToLanguage.isOpenFilter == 1) {
                mZenlaNoSelfUtil.mFilterText.visibility = View.VISIBLE
                mZenlaNoSelfUtil.mFilterImage.visibility = View.VISIBLE
            } else {
                mZenlaNoSelfUtil.mFilterText.visibility = View.GONE
                mZenlaNoSelfUtil.mFilterImage.visibility = View.GONE
            }
        }
        mZenlaNoSelfUtil.mFilterPopupWindow?.show(false)
        // Shows the filter popup with false and refreshes with true once all controls are
        // configured. The load-success event is logged after this.
        mZenlaNoSelfUtil.refresh(true)
        // 加载成功
        EventLogger.instance.logEvent(
            mContext,
            "mid_page_load_success",
            MapParams.of(midPageId, "vL1")
        )
    }

    //********************刷新view事件**********************

    /**
     * 完成刷新
     */
    override fun showLoading(apiType: String, show: Boolean) {
        // Only when loading ends are the refresh and load-more states finished.
        if (!show) {
            srfl.finishLoadMore()
            //再次点击刷新，就需要重新打开加载更多
            srfl.finishRefresh()
        }
    }

    /**
     * Any error clears the activity state first. A failed settings request closes the host
     * activity, a failed list request shows its message in lfl, and other apiTypes do nothing
     * more.
     */
    override fun showError(apiType: String, code: Int, msg: String) {
        resetActivityState()
        when (apiType) {
            "midPageSelf/getMidPageSelfDataNew" -> {
                baseActivity.finish()
            }
            "midPageSelf/getMidPageSelfProductListNew" -> {
                lfl.showError(msg)
            }
        }
    }

    //修改收藏状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectTag2) {
        when (eTag.value) {
            8009 -> {
                // Both casts throw if the event carries other types. Every item with a matching
                // productId is updated, not only the first.
                val productId = eTag.payload as Long
                val status = eTag.extra as Int
                mHomeAllRvAdapter.items.forEachIndexed(action = { index, item ->
                    val bean = item
                    if (bean.selfProduct != null && bean.selfProduct?.productId == productId) {
                        bean.selfProduct?.isCollection = status
                        mHomeAllRvAdapter.updateItem(index, bean, 10L)
                        DebugLog.logError(TAG, "改变单分类下自营商品列表收藏状态 index:" + index + " productId:" + productId + " status:" + status)
                    }
                })
            }
        }

    }

    override fun showMidPageList(selfProductListBean: MidPageListBean?) {
        resetActivityState()

        var singleModelHomeItems: List<SelfProductBean>? = null

        // Records are taken only when present and non-empty, so a null page and an empty page
        // follow the same path below.
        selfProductListBean?.midPageSelfProductDetailsVoPage?.records?.let {
            if (it.isNotEmpty()) {
                singleModelHomeItems = selfProductListBean?.midPageSelfProductDetailsVoPage?.records
            }
        }
        // On an empty page, pageNum is not advanced and load-more is turned off. Items already
        // shown are kept unless this was page 1, which shows the empty view instead.
        if (singleModelHomeItems.isNullOrEmpty()) {
            srfl.setEnableLoadMore(false)
            if (pageNum == 1) {
                mHomeAllRvAdapter.clearItems()
                lfl.showEmpty(getString(R.string.empty_data))
            }
            return
        }
        lfl.hide()
        if (pageNum == 1) {
            val filterPopup = mZenlaNoSelfUtil.mFilterPopupWindow
            val filterBean = filterPopup?.filterData
            // 排序、颜色、尺寸、分类和价格均未筛选
            val isResetFilterData = mZenlaNoSelfUtil.mSortField == -1 && mZenlaNoSelfUtil.mSortType == -1 &&
                    (mZenlaNoSelfUtil.mSelectedColors?.size ?: 0) == 0 &&
                    (mZenlaNoSelfUtil.mSelectedSizes?.size ?: 0) == 0 &&
                    mZenlaNoSelfUtil.mSelectCategoryList.isEmpty() &&
                    filterPopup != null && filterBean != null &&
                    (filterPopup.priceLower == 0.0 || filterPopup.priceLower <= filterBean.formatPriceLower) &&
                    (filterPopup.priceUpper == 0.0 || filterPopup.priceUpper >= filterBean.formatPriceUpper)
            //第一页且未筛选时给前两名设置排行榜标识
            if (isResetFilterData) {
                singleModelHomeItems?.let {
                    if (midPageData?.midpageSelfToLanguage?.isOpenRankingList == 1) {
                        // Only the first two products get ranking drawables. Later items keep
                        // whatever midPageRank they already carry.
                        it.forEachIndexed { index, selfProductBean ->
                            if (index == 0) {
                                selfProductBean.midPageRank = R.drawable.sdk_inner_bg_ranking_list1
                            } else if (index == 1) {
                                selfProductBean.midPageRank = R.drawable.sdk_inner_bg_ranking_list2
                            }
                        }
                    }
                }
            }

            // On page 1 the list is cleared just before the new items are added, so the new page
            // replaces it. On later pages the items are appended.
            mHomeAllRvAdapter.clearItems()
        }

        // This is always true here, since an empty page returned earlier.
        srfl.setEnableLoadMore(!singleModelHomeItems.isNullOrEmpty())

        val singleHomeBean = HomeBean(
            69,
            selfProductDetailsVoList = singleModelHomeItems,
            parameter1 = midPageId,
            homeModelVoList = selfProductListBean?.homeModelVoList,
        )

        HomeRvHelper.addHomeItems(
            mHomeAllRvAdapter,
            singleHomeBean,
            34,
            mContext,
            true,
            true
        )

        // After page 1 arrives, the next load-more request asks for page 2.
        pageNum = pageNum.plus(1)


        params?.let {
            val type = it.get("point_reciprocal_type")
            // The popup is shown after every non-empty page while params carries the Int value 1
            // under this key. Any other type or value leaves it hidden.
            if (type is Int && type == 1) {
                mPointReciprocalPop.show(20)
            }
        }
    }

    override fun onSingleClick(v: View) {
    }

    fun onFirstVisible() {
    }

    /**
     * Dismisses the popup and ends the EventBus registration made in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPointReciprocalPop.dismiss()
        EventBus.getDefault().unregister(this)
    }
}
