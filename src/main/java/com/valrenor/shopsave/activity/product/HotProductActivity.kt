/*
 * Shows a two-column staggered grid of hot products for the hotSearchType passed to start, loading
 * them twenty at a time. initListener reads the intent and builds the adapter and
 * HotProductRequester. It must run before onViewReady and onDataLoaded, because both use those
 * lateinit fields. Requests come from the load-more listener and the sort popup callback, and each
 * sends the shared page, pageSize, filter and sort fields. The requester's answers arrive in
 * showHotProducts, onRequestSucceeded and onRequestFailed, which set the LoadingFrameLayout2
 * state, the load-more switch and the page counter.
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
import app.intl.OnSingleClickListener
import app.commodity.ProductAdapter
import app.recycler.GridSpacingItemDecoration
import app.shop.request.HotProductRequester
import app.shop.request.ActivityRefreshListener
import app.zenlano.ZenlaNoHeader
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.HotProductBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.display.DensityUtil
import top.zibin.luban.R as LubanR

class HotProductActivity : BaseActivity(), OnSingleClickListener, BaseListAdapter.ResultListener,
    ActivityRefreshListener {
    /**
     * hotSearchType comes from the intent. The three sort and filter fields stay at -1 until the
     * sort popup reports a choice, and all four go into every loadHotProducts call.
     */
    private var hotSearchType: Int = -1
    private var sortField: Int = -1
    private var sortOrder: Int = -1
    private var filterType: Int = -1
    /**
     * This is the next page to request. showHotProducts increments it after each non-empty result,
     * and the sort callback resets it to 1.
     */
    private var page = 1
    /**
     * This is both the request size and the threshold that showHotProducts uses to decide whether
     * another page may exist.
     */
    private val pageSize: Int = 20
    private val sortPopup: ZenlaNoHeader = ZenlaNoHeader()
    private var title = ""
    private lateinit var adapter: ProductAdapter
    private lateinit var presenter: HotProductRequester

    override fun initData() {
        setContentView(R.layout.activity_hot_product)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_soft_choice).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_soft_sales).setOnClickListener(this)
        // Pull-to-refresh is off and only bottom load-more is offered. showHotProducts turns
        // load-more off once a short or empty page arrives.
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)
        // Retry runs initListener again, which rebuilds the adapter and presenter from the intent,
        // before calling onDataLoaded.
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener {
            showLoadingDialogWithDefaults(true)
            initListener()
            onDataLoaded()
        }
        // This requests whatever page showHotProducts last advanced to, with the current sort
        // and filter values.
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener {
            showLoadingDialogWithDefaults(true)
            presenter.loadHotProducts(
                page,
                pageSize,
                filterType,
                sortField,
                sortOrder,
                hotSearchType
            )
        }
        sortPopup.bind(findViewById(R.id.ll_soft), this,
            2,
            object : ZenlaNoHeader.SortListener {
                override fun onSortChanged(
                    sort_type: Int,
                    filter_type: Int,
                    sort_way: Int,
                    isDebounced: Boolean
                ) {
                    // Going back to page 1 makes showHotProducts clear the list instead of
                    // appending to it.
                    findViewById<RecyclerView>(R.id.rv).scrollToPosition(0)
                    page = 1
                    filterType = filter_type
                    sortField = sort_way
                    sortOrder = sort_type
                    presenter.loadHotProducts(
                        page,
                        pageSize,
                        filterType,
                        sortField,
                        sortOrder,
                        hotSearchType
                    )
                }
            }
        )
        // Because adapter is lateinit and only assigned in initListener, this line needs
        // initListener to have run first.
        adapter.setResultListener(this)

    }

    override fun onDataLoaded() {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
        val rv = findViewById<RecyclerView>(R.id.rv)
        // Walking from the last index down keeps the indices not yet visited valid while entries
        // are removed. Dropping every GridSpacingItemDecoration first means repeated calls, such
        // as from the retry listener, leave a single spacing decoration instead of stacking them.
        for (i in rv.itemDecorationCount - 1 downTo 0) {
            if (rv.getItemDecorationAt(i) is GridSpacingItemDecoration) rv.removeItemDecorationAt(i)
        }
        findViewById<RecyclerView>(R.id.rv).addItemDecoration(
            GridSpacingItemDecoration(
                DensityUtil.dp2px(this, 8f), DensityUtil.dp2px(
                    this,
                    8f
                ), 0, adapter, false, 2
            )
        )
        findViewById<RecyclerView>(R.id.rv).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        sortPopup.reset()

    }

    override fun initListener() {
        hotSearchType = intent.getIntExtra("hotSearchType", -1)
        title = intent.getStringExtra("title") ?: ""
        // A missing or empty title extra falls back to the app_name string from the luban
        // resources.
        if (TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_back).text = getString(LubanR.string.app_name)

        } else {
            findViewById<TextView>(R.id.tv_back).text = title
        }

        // A new adapter is created on every call, so after a retry onDataLoaded attaches this new
        // adapter to the RecyclerView in place of the old one.
        adapter = ProductAdapter(
            this@HotProductActivity,
            this@HotProductActivity,
            findViewById<RecyclerView>(R.id.rv)
        )
        adapter.setResultListener(this)
        presenter =
            HotProductRequester(this@HotProductActivity, this@HotProductActivity)


    }

    /**
     * For a non-empty result, setEnableLoadMore gets whether a full page arrived (20 of 20 gives
     * true, 13 of 20 gives false). Page 1 replaces the items, later pages append, and page then
     * advances. A null or empty result shows the empty state only on page 1, so items already
     * loaded stay visible.
     */
    override fun showHotProducts(bean: HotProductBean) {
        if (bean != null && !bean.records.isNullOrEmpty()) {
            this.findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
            bean.records.let { productList ->
                this.findViewById<SmartRefreshLayout>(R.id.srfl)
                    .setEnableLoadMore(productList.size >= pageSize)
                if (page == 1) {
                    adapter.clearItems()
                }
                adapter.addAll(productList)
                page++
            }
        } else {
            if (page == 1) {
                this.findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.no_data_found))
            }
            this.findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        }
    }

    /**
     * Only isDebounced false ends the load-more animation and hides the dialog. showLoading routes
     * its isShow flag here, so showLoading(api, false) closes both and showLoading(api, true) does
     * nothing.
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
        // The retry click on the error view, set in onViewReady, is the way out of this state.
        this@HotProductActivity.findViewById<LoadingFrameLayout2>(R.id.lfl)
            .showError(error_message)
    }

    override fun showLoading(apiType: String, isShow: Boolean) = onRequestSucceeded(apiType, isShow)

    override fun showError(apiType: String, code: Int, msg: String) = onRequestFailed(apiType, code, msg)

    /**
     * Only iv_back is handled. Clicks on tv_soft_choice and tv_soft_sales, which onViewReady also
     * registers, reach this method and do nothing.
     */
    override fun onSingleClick(v: View) {
        if (v == this.findViewById<ImageView>(R.id.iv_back)) {
            finish()
            return
        }
    }

    companion object {
        /**
         * The extras are written under the keys initListener reads. If hotSearchType were absent,
         * initListener would read it as -1.
         */
        fun start(
            context: Context, hotSearchType: Int,
            title: String,
            transferField: JSONObject?
        ) {
            val intent = Intent(context, HotProductActivity::class.java).apply {
                putExtra("hotSearchType", hotSearchType)
                putExtra("title", title)
                putExtra("transferField", transferField)
            }
            context.startActivity(intent)
        }
    }


}
