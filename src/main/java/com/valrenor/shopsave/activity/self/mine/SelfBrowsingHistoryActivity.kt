/*
 * Shows the user's browsing history of self products, one page at a time, in a two-column
 * staggered grid. onDataLoaded shows the loading layout and requests page pageIndex with 20 items.
 * onBrowsingHistoryLoaded clears the adapter for page 1, appends the records and advances
 * pageIndex. Load-more is enabled only after a non-empty page. Errors from the history endpoint go
 * to the error layout, and all other errors go to a toast.
 */
package com.valrenor.shopsave.activity.self.mine

import adapter.base.BaseListAdapter
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callback2.ActivityCallback
import app.intl.OnSingleClickListener
import app.product.presenter.BrowsingHistoryPresenter
import app.product.presenter.BrowsingHistoryView
import app.recycler.GridSpacingItemDecoration
import app.search.history.ActivityActionListener
import app.selforder.SelfProductAdapter
import app.display.DensityUtil
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.SelfProductBean
import kotlinx.android.synthetic.main.activity_self_order_order_list.*

class SelfBrowsingHistoryActivity : BaseActivity(), OnSingleClickListener, BaseListAdapter.ResultListener, BrowsingHistoryView {
    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        srfl.setEnableRefresh(false)
        srfl.setEnableLoadMore(false)
        lfl.setErrorClickListener(ActivityActionListener(this))
        srfl.setOnLoadMoreListener(ActivityCallback(this))
    }

    override fun onDataLoaded() {
        lfl.showLoading()
        presenter.loadBrowsingHistory(pageIndex, pageSize)
    }

    override fun onBrowsingHistoryLoaded(data: BasePageData<SelfProductBean>) {
        // An empty first page shows the empty message. An empty later page only turns off
        // load-more and leaves the items already shown.
        if (data == null || data.records.isNullOrEmpty()) {
            if (pageIndex == 1) {
                lfl.showEmpty(getString(R.string.self_no_data_message))
            }
            srfl.setEnableLoadMore(false)
            return
        }
        lfl.hide()
        srfl.setEnableLoadMore(true)
        // Page 1 replaces the list, so a reload does not duplicate rows.
        if (pageIndex == 1) {
            adapter.clearItems()
        }
        adapter.submitList(data.records)
        // pageIndex advances only after a non-empty page, so the next load asks for the following
        // page.
        pageIndex++
    }

    override fun initListener() {
        tv_back.text = getString(R.string.self_browsing_history)
        adapter = SelfProductAdapter(this, 2021121503)
        rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv.adapter = adapter
        // 8 dp spacing in both directions over 2 spans, matching the layout manager.
        rv.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dp2px(this, 8f), DensityUtil.dp2px(this, 8f), 0, adapter, false, 2))
    }

    var pageIndex = 1
    val pageSize = 20
    // Ignores i and always passes ACTIVITY_NEED_LOGIN_FINISH.
    override fun checkLoginState(i: Int) { super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH) }
    private lateinit var adapter: SelfProductAdapter
    // Built during field initialisation, with this activity as both arguments.
    val presenter: BrowsingHistoryPresenter = BrowsingHistoryPresenter(this, this)
    override fun initData() {
        setContentView(R.layout.activity_self_order_order_list)
    }

    // The history request uses the layout's own loading view, so only other requests show the
    // dialog. Any finished request stops the load-more animation.
    override fun onRequestLoading(apiType: String, isLoading: Boolean) {
        if (apiType != "browsingHistory/getSelfBrowsingHistoryPage") {
            showLoadingDialogWithDefaults(isLoading)
        }
        if (!isLoading) {
            srfl.finishLoadMore()
        }
    }

    override fun onRequestSucceeded(api: String, hasContent: Boolean) {
    }

    // Failures are handled the same way as errors.
    override fun onRequestFailed(api: String, status: Int, msg: String) = onRequestError(api, status, msg)

    override fun onRequestError(apiType: String, code: Int, msg: String) {
        if (apiType == "browsingHistory/getSelfBrowsingHistoryPage") {
            lfl.showError(msg)
        } else {
            showToast(msg)
        }
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()
			else -> {}
        }
    }
}
