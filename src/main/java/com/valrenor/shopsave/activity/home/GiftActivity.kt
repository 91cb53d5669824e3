/*
 * Lists gift wraps page by page in a RecyclerView with load-more paging. GiftWrapPresenter fetches
 * each page and reports back through the GiftWrapView callbacks. onGiftWrapListLoaded appends the
 * records to the adapter and advances pageIndex. The adapter is lateinit, so onViewReady and
 * onDataLoaded need initListener to have run first.
 */
package com.valrenor.shopsave.activity.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.commodity.GiftAdapter
import app.intl.OnSingleClickListener
import app.recycler.GridSpacingItemDecoration
import app.shop.request.GiftWrapPresenter
import app.shop.request.GiftWrapView
import adapter.base.BaseListAdapter
import app.display.DensityUtil
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.GiftWrapListBean
import kotlinx.android.synthetic.main.category_list_layout.*

class GiftActivity: BaseActivity(), OnSingleClickListener, GiftWrapView, BaseListAdapter.ResultListener {

    private val presenter = GiftWrapPresenter(this,this)
    private lateinit var mGiftRvAdapter: GiftAdapter
    // One-based number of the next page to request, advanced only after a non-empty page arrives.
    private var pageIndex = 1
    private val pageSize = 20

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        srfl.setEnableRefresh(false)
        srfl.setEnableLoadMore(true)
        lfl.setErrorClickListener {
            // Retrying from the error view starts again from the first page.
            pageIndex = 1
            presenter.loadGiftWraps(pageIndex, pageSize)
        }
        srfl.setOnLoadMoreListener { presenter.loadGiftWraps(pageIndex, pageSize) }
        mGiftRvAdapter.setResultListener(this)
    }

    override fun onDataLoaded() {
        lfl.showLoading()
        // Adds 8dp spacing between items through a decoration that is given the adapter and a
        // count of 2.
        rv.addItemDecoration(
            GridSpacingItemDecoration(
                DensityUtil.dp2px(this, 8f),
                DensityUtil.dp2px(this, 8f),
                0,
                mGiftRvAdapter,
                false,
                2
            )
        )
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mGiftRvAdapter
        presenter.loadGiftWraps(pageIndex, pageSize)
    }

    override fun initListener() {
        tv_back.text = getString(R.string.gift_wrap_convenient)
        mGiftRvAdapter = GiftAdapter(this, this, iv_back)
    }

    override fun initData() {
        setContentView(R.layout.category_list_layout)
    }

    override fun onRequestSucceeded(apiType: String, dataIsEmpty: Boolean) {
        if (!dataIsEmpty) {
            srfl.finishLoadMore()
        }
    }

    override fun onRequestFailed(apiType: String, errCode: Int, errMsg: String) {
        lfl.showError(errMsg)
    }

    // Forwards isLoading as dataIsEmpty, so the load-more footer is finished when loading ends
    // (false) and left alone while loading is true.
    override fun onLoadingChanged(apiType: String, isLoading: Boolean) = onRequestSucceeded(apiType, isLoading)

    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        }
    }

    override fun onGiftWrapListLoaded(bean: GiftWrapListBean) {
        if (bean.records.isNullOrEmpty()) {
            if (pageIndex == 1) {
                // Only an empty first page shows the empty view; an empty later page just marks
                // the end of the list.
                lfl.showEmpty(getString(R.string.no_date))
            }
            srfl.setEnableLoadMore(false)

        } else {
            lfl.hide()
            // Example: 20 records with pageSize 20 keep load-more on, while 13 records turn it off
            // because a short page is treated as the last.
            srfl.setEnableLoadMore(bean.records.size >= pageSize)
            mGiftRvAdapter.addAll(bean.records)
            pageIndex++
        }
    }


}
