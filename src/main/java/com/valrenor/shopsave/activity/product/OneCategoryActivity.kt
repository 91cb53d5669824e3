/*
 * Shows the products of one category in a two-column staggered grid, fetched twenty per page from
 * ProductListPresenter by categoryId. initListener reads the id and title from the intent and
 * creates the lateinit adapter, so it has to run before onViewReady and onDataLoaded use it. The
 * load-more listener and the sort popup callback call loadProductList with the shared page,
 * pageSize and sort fields. Results come back through onProductListLoaded, which advances the page
 * counter, while onLoadingChanged and onRequestFailed settle the load-more animation, the dialog
 * and the error view.
 */
package com.valrenor.shopsave.activity.product

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import adapter.base.BaseListAdapter
import app.commodity.CommodityAdapter
import app.intl.OnSingleClickListener
import app.recycler.GridSpacingItemDecoration
import app.shop.request.ProductListPresenter
import app.shop.request.ProductListView
import app.zenlano.ZenlaNoHeader
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.display.DensityUtil

class OneCategoryActivity : BaseActivity(), OnSingleClickListener,
    ProductListView, BaseListAdapter.ResultListener {
    /**
     * The sort and filter values stay -1 until the sort popup reports a choice. They are passed to
     * loadProductList in the order filterType, sortOrder, sortField.
     */
    private var sortField: Int = -1
    private var sortOrder: Int = -1
    private var filterType: Int = -1
    /**
     * page is the next page to request and onProductListLoaded advances it. pageSize is both the
     * request size and the full-page threshold.
     */
    private var page: Int = 1
    private val pageSize = 20
    /**
     * This is read from the "id" extra in initListener, is 0 when the extra is absent, and is sent
     * with every product list request.
     */
    private var categoryId: Long = 0L
    private lateinit var adapter: CommodityAdapter
    private val sortPopup: ZenlaNoHeader = ZenlaNoHeader()
    /**
     * The presenter is created together with the activity object, with this activity passed for
     * both parameters, so unlike adapter it does not wait for initListener.
     */
    private val presenter: ProductListPresenter = ProductListPresenter(this, this)

    override fun initData() {
        setContentView(R.layout.activity_one_category)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener {
            showLoadingDialogWithDefaults(true)
            presenter.loadProductList(
                categoryId,
                page,
                pageSize,
                filterType,
                sortOrder,
                sortField
            )
        }
        // initListener creates a fresh adapter with no result listener, so the listener is set
        // again before onDataLoaded attaches the new adapter to the list.
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener {
            showLoadingDialogWithDefaults(true)
            initListener()
            adapter.setResultListener(this@OneCategoryActivity)
            onDataLoaded()
        }
        sortPopup.bind(
            findViewById(R.id.ll_soft),
            this, 2,
            object : ZenlaNoHeader.SortListener {
                override fun onSortChanged(
                    sort_type: Int,
                    filter_type: Int,
                    sort_way: Int,
                    isDebounced: Boolean
                ) {
                    findViewById<RecyclerView>(R.id.rv).scrollToPosition(0)
                    // Resetting to page 1 makes onProductListLoaded clear the old items.
                    page = 1
                    sortField = sort_type
                    sortOrder = sort_way
                    filterType = filter_type
                    presenter.loadProductList(
                        categoryId,
                        page,
                        pageSize,
                        filterType,
                        sortOrder,
                        sortField
                    )
                }
            },
            "categories_result_sort"
        )
        adapter.setResultListener(this)

    }

    override fun onDataLoaded() {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
        val layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Every decoration is removed, not only spacing ones, so repeated calls from the retry
        // path end with just the one added below.
        while (findViewById<RecyclerView>(R.id.rv).itemDecorationCount > 0) {
            findViewById<RecyclerView>(R.id.rv).removeItemDecorationAt(0)
        }
        findViewById<RecyclerView>(R.id.rv).addItemDecoration(
            GridSpacingItemDecoration(
                DensityUtil.dp2px(this, 8f), DensityUtil.dp2px(
                    this,
                    8f
                ), 0, adapter, false, 2
            )
        )
        findViewById<RecyclerView>(R.id.rv).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        sortPopup.reset()

    }

    override fun initListener() {
        categoryId = intent.getLongExtra("id", 0)

        var title = intent.getStringExtra("title")
        // A null or empty title extra falls back to category_default_title.
        if (TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_back).text = getString(R.string.category_default_title)
        } else {
            findViewById<TextView>(R.id.tv_back).text = title
        }
        adapter = CommodityAdapter(
            this@OneCategoryActivity,
            rank = 4
        )

    }

    /**
     * Page 1 clears the old items before the new ones are added. setEnableLoadMore gets true only
     * for a full page, for example 20 of 20. A null or empty result shows the empty state only on
     * page 1 and passes false to setEnableLoadMore.
     */
    override fun onProductListLoaded(bean: AllCommodityBean) {
        if (bean != null && !bean.records.isNullOrEmpty()) {
            findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
            if (page == 1) {
                adapter.clearItems()
            }
            findViewById<SmartRefreshLayout>(R.id.srfl)
                .setEnableLoadMore(bean.records.size >= pageSize)
            adapter.addAll(bean.records)
            // Advancing after each non-empty page makes the next load-more request ask for the
            // following page; for example, once page 1 loads, load-more asks for page 2.
            page++
        } else {
            if (page == 1) {
                findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(
                    getString(
                        R.string.no_data_found
                    )
                )
            }
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        }
    }

    /**
     * Only a false flag finishes load-more and hides the dialog. onLoadingChanged passes its
     * isLoading flag here, so false closes both and true is ignored.
     */
    override fun onRequestSucceeded(
        api_type: String,
        isDebounced: Boolean
    ) {
        if (!isDebounced) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
            showLoadingDialogWithDefaults(false)
        }
    }

    override fun onRequestFailed(
        api_type: String,
        error_code: Int,
        error_message: String
    ) {
        // The error view covers the list. Its retry click, set in onViewReady, rebuilds the
        // adapter and runs onDataLoaded.
        findViewById<LoadingFrameLayout2>(R.id.lfl).showError(error_message)
    }

    override fun onLoadingChanged(apiType: String, isLoading: Boolean) = onRequestSucceeded(apiType, isLoading)

    override fun onSingleClick(v: View) {
        // Only iv_back has a branch; any other view falls through with no action.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }

        }
    }

    companion object {
        /**
         * The id and title are written under the keys initListener reads.
         */
        fun start(
            context: Context,
            categoryId: Long,
            title: String,
            transferField: JSONObject?
        ) {
            val intent = Intent(context, OneCategoryActivity::class.java).apply {
                putExtra("id", categoryId)
                putExtra("title", title)
                putExtra("transferField", transferField)
            }
            context.startActivity(intent)
        }
    }
}
