/*
 * Shows a paged, sortable product search in a staggered grid, with an optional pager of category
 * panels above it. initData restores saved state and builds the presenter, the sort helper
 * ZenlaNoSelfUtil and both adapters. initView must run after initData, because its scroll listener
 * and its bindViews call use those objects. The only search call here is in the onSortChanged
 * callback, and results come back through showSearchResult, which appends pages and advances
 * pageNum. An EventBus subscription, registered in initData and removed in onDestroy, updates the
 * collection state of products already shown.
 */
package app.cart2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.product2.CommonCartNumberActivity
import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.SelfCategoryBean
import com.valrenor.shopsave.bean.SelfProductBean
import com.google.android.material.appbar.AppBarLayout
import adapter.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import app.callback2.UiTaskRunnable
import app.selforder.CategoryPanelAdapter
import app.intl.OnSingleClickListener
import app.config.AppRuntimeCache
import app.dispatch.TaskDispatcher
import app.event.IntObjectTag2
import app.address.CallbackDispatcher
import app.home2.HomeAdapter
import app.home2.HomeRvHelper
import kotlinx.android.synthetic.main.fragment_self_product.*
import app.log.DebugLog
import app.network.GsonProvider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.google.gson.reflect.TypeToken
import app.request.ProductSearchPresenter
import app.request.ProductSearchView
import app.zenlano.ZenlaNoSelfUtil
import app.click.DelayedUiTask

class SelfProductFragment : BaseFragment(), OnSingleClickListener, ProductSearchView {
    private lateinit var mSelfSearchPersenter: ProductSearchPresenter
    lateinit var mZenlaNoSelfUtil: ZenlaNoSelfUtil
    private lateinit var mHomeAllRvAdapter: HomeAdapter
    private lateinit var mSelfHomePdListCategoryRvAdapter: CategoryPanelAdapter

    /**
     * Restored from the bundle when there is one. It is passed to HomeAdapter and bindViews, and
     * loadData compares it with 2021121501 to decide whether to show the category pager.
     */
    private var type = 2021121305
    private var categoryId = 0L
    /**
     * Next page to request: reset to 1 when a sort change clears the list, and raised by one after
     * each non-empty result.
     */
    var pageNum = 1
    private val pageSize = 20
    private var categoryList: List<SelfCategoryBean>? = null

    var scrollOffset = 0
    /**
     * Pixel value of 1600dp, set in initData; it stays 0 until then.
     */
    private var scrollThreshold = 0

    private lateinit var mCommonCartNumberActivity: CommonCartNumberActivity

    override fun getLayoutId(): Int {
        return R.layout.fragment_self_product
    }

    override fun initView() {
        srfl.setEnableRefresh(false)
        srfl.setEnableLoadMore(false)
        lfl.setErrorClickListener(CallbackDispatcher(this))
        srfl.setOnLoadMoreListener(TaskDispatcher(this))

        rv.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // Passes 1 while the running offset lies between 0 and the threshold, and 2
                // otherwise, including negative offsets. For example, with a threshold of 4800 px,
                // scrolling down 3000 and then 2500 gives 5500, which switches to 2.
                if (scrollOffset in 0..scrollThreshold) {
                    mCommonCartNumberActivity.toggleGoTopButton(1)
                } else {
                    mCommonCartNumberActivity.toggleGoTopButton(2)
                }
            }
        })

        // mZenlaNoSelfUtil is only created in initData, so this call throws if initView runs
        // first.
        mZenlaNoSelfUtil.bindViews(type, categoryId, object : ZenlaNoSelfUtil.ZenlaNoListener {
            override fun onSortChanged(clearList: Boolean, sortField: Int, sortType: Int, colorList: List<String>?, sizeList: List<String>?, discountLower: Double, discountUpper: Double, priceLower: Double, priceUpper: Double, categoryIds: List<Long>) {
                // A cleared list restarts at page 1. Otherwise the current pageNum is requested,
                // which is how load-more pages follow on.
                if (clearList) {
                    showLoading()
                    pageNum = 1
                }
                mSelfSearchPersenter.searchProducts(1, pageNum, pageSize, -1, sortField, sortType, "", clearList, categoryId, colorList, sizeList, discountLower, discountUpper, priceLower, priceUpper)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Paired with unregister in onDestroy, so the subscriber is released when the fragment is
        // destroyed.
        EventBus.getDefault().register(this)
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type")
            categoryId = savedInstanceState.getLong("categoryId")

            val dataStr = savedInstanceState.getString("categoryData")
            if (!TextUtils.isEmpty(dataStr)) {
                // The TypeToken keeps the element type, so Gson builds SelfCategoryBean objects
                // rather than generic maps.
                categoryList = GsonProvider.INSTANCE.fromJson(dataStr, object : TypeToken<List<SelfCategoryBean>>() {}.type)
            }
        }

        // These stay hidden until data arrives: showSearchResult shows ll_sort_self, and loadData
        // shows vp2 and vp_indicator.
        vp_indicator.visibility = View.GONE
        vp2.visibility = View.GONE
        ll_sort_self.visibility = View.GONE

        // Posting makes both runnables run later on the UI thread rather than during initData.
        abl.post(UiTaskRunnable(this))
        ctl.post(DelayedUiTask(this))

        mSelfSearchPersenter = ProductSearchPresenter(mContext, this)
        mZenlaNoSelfUtil = ZenlaNoSelfUtil(ll_sort_self, baseActivity)

        mHomeAllRvAdapter = HomeAdapter(mContext, type)
        HomeRvHelper.setupStaggeredGrid(rv, mHomeAllRvAdapter, 8f, 8f)

        mSelfHomePdListCategoryRvAdapter = CategoryPanelAdapter(mContext)

        scrollThreshold = AppRuntimeCache.getInstance().getPixelsForDp(mContext, 1600f)
        // The cast throws if the host activity is not a CommonCartNumberActivity, which the scroll
        // listener needs.
        mCommonCartNumberActivity = activity as CommonCartNumberActivity
    }

    override fun loadData() {
        showLoading()
        mZenlaNoSelfUtil.resetSort(false)
        mZenlaNoSelfUtil.refresh(true)

        if (type == 2021121501) {
            if (!categoryList.isNullOrEmpty()) {
                vp2.visibility = View.VISIBLE
                // Four categories per pager page
                val categorySubList = categoryList!!.chunked(4)
                if (categorySubList.isEmpty()) {
                    vp_indicator.visibility = View.GONE
                } else {
                    vp2.offscreenPageLimit = 5
                    vp2.adapter = mSelfHomePdListCategoryRvAdapter

                    // For example, 9 categories chunk into pages of 4, 4 and 1, so the page-change
                    // callback is registered and the indicator shown. Four or fewer categories
                    // give a single page and no indicator.
                    if (categorySubList.size > 1) {
                        val pageChangeCallback = CategoryPageChangeCallback(categorySubList, this)
                        vp2.registerOnPageChangeCallback(pageChangeCallback)
                        vp_indicator.visibility = View.VISIBLE
                    } else {
                        vp_indicator.visibility = View.GONE
                    }

                    mSelfHomePdListCategoryRvAdapter.addAll(categorySubList)
                    val params = ctl.layoutParams as AppBarLayout.LayoutParams
                    params.scrollFlags = 17
                    ctl.layoutParams = params
                }
            }
        }
    }

    override fun showLoading(apiType: String, show: Boolean) {
        if (!show) {
            srfl.finishRefresh()
            srfl.finishLoadMore()
        }
    }

    override fun showError(apiType: String, errorCode: Int, msg: String) {
        resetActivityState()
        // Only failures of the esSearch call replace the page with the error view; other calls
        // just show a toast.
        if (apiType == "self/product/esSearch") {
            lfl.showError(msg)
        } else {
            showToast(msg)
        }
    }

    override fun showSearchResult(pageData: BasePageData<SelfProductBean>?, whetherToRefresh: Boolean) {
        resetActivityState()
        if (pageData != null && !pageData.records.isNullOrEmpty()) {
            ll_sort_self.visibility = View.VISIBLE
            lfl.hide()
            srfl.setEnableLoadMore(true)
            // A first page or a forced refresh resets the scroll sum and position and drops the
            // old items before adding. Later pages are appended. For example, pageNum 1 with 20
            // records clears the grid, adds 20 items and leaves pageNum at 2.
            if (pageNum == 1 || whetherToRefresh) {
                scrollOffset = 0
                rv.scrollToPosition(0)
                mHomeAllRvAdapter.clearItems()
            }
            val height = AppRuntimeCache.getInstance().getThumbHeight(mContext)
            val dataList = mutableListOf<HomeBean>()
            for (product in pageData.records) {
                // Each product gets the shared thumbnail height before it is wrapped as a grid
                // item.
                product.xHeight = height
                dataList.add(HomeBean(64, xRegionType = 44, selfProduct = product))
            }
            mHomeAllRvAdapter.addAll(dataList)
            pageNum++
        } else {
            // An empty first page empties the grid, while an empty later page keeps what is shown.
            // Either way, load-more is turned off and pageNum does not advance.
            if (pageNum == 1) {
                mHomeAllRvAdapter.clearItems()
            }
            srfl.setEnableLoadMore(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectTag2) {
        when (eTag.value) {
            8009 -> {
                // These casts throw if the event carries other types. Events with values other
                // than 8009 are ignored.
                val productId = eTag.payload as Long
                val collection = eTag.extra as Int
                // There is no break, so every item with a matching productId is updated.
                for (i in mHomeAllRvAdapter.items.withIndex()) {
                    val homeBean = i.value
                    if (homeBean.selfProduct != null && homeBean.selfProduct!!.productId == productId) {
                        homeBean.selfProduct?.isCollection = collection
                        mHomeAllRvAdapter.updateItem(i.index, homeBean, 10L)
                        DebugLog.logError(TAG, "改变单分类下自营商品列表收藏状态 index:${i.index} productId:$productId status:$collection")
                    }
                }
            }
        }
    }

    override fun onSingleClick(v: View) {
    }

    override fun initListeners() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
    }
}
