/*
 * Lists the user's collected self products in a two-column staggered grid, with paging like the
 * browsing history screen. It also lets the user remove items from the list. Two presenters split
 * the work: presenter loads pages into onCollectionLoaded, and collectPresenter toggles a
 * product's collection state, after which onCollectionChanged drops that row. psShowLoading and
 * psShowErrorMsg come from the second view interface and forward to the same loading and error
 * handlers. onPause clears any row selection.
 */
package com.valrenor.shopsave.activity.self.mine

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callback2.ActivityListener
import app.intl.OnSingleClickListener
import app.product.presenter.CollectionPresenter
import app.product.presenter.CollectionView
import app.recycler.GridSpacingItemDecoration
import app.search.history.ActivityActionListener
import app.selforder.SelfProductAdapter
import app.display.DensityUtil
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.SelfProductBean
import kotlinx.android.synthetic.main.activity_self_mine_collect.*

class SelfCollectActivity : BaseActivity(), CollectionView, app.request.CollectionView, OnSingleClickListener {
    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        srfl.setEnableRefresh(false)
        srfl.setEnableLoadMore(false)
        // adapter is lateinit and set in initListener, so initListener must have run before this
        // line.
        adapter.listener = object : SelfProductAdapter.ProductActionListener {
            override fun onRemove(adapterPos: Int, regionPos: Int, bean: SelfProductBean?) {
                // Passes both positions so the matching row can be removed when
                // onCollectionChanged reports back.
                collectPresenter.toggleCollection(bean!!.productId, adapterPos, regionPos)
            }
        }
        lfl.setErrorClickListener(ActivityListener(this))
        srfl.setOnLoadMoreListener(ActivityActionListener(this))
    }

    override fun onCollectionLoaded(data: BasePageData<SelfProductBean>) {
        // An empty first page shows no_data. An empty later page only turns off load-more.
        if (data == null || data.records.isNullOrEmpty()) {
            if (pageIndex == 1) {
                lfl.showEmpty(getString(R.string.no_data))
            }
            srfl.setEnableLoadMore(false)
            return
        }
        lfl.hide()
        srfl.setEnableLoadMore(true)
        if (pageIndex == 1) {
            adapter.clearItems()
        }
        adapter.submitList(data.records)
        // Advances only after a non-empty page, so an empty reply is not skipped past.
        pageIndex++
    }

    override fun onDataLoaded() {
        presenter.loadCollection(pageIndex, pageSize)
        lfl.showLoading()
    }

    override fun initListener() {
        tv_back.text = getString(R.string.collection)
        adapter = SelfProductAdapter(this, 2021121502)
        rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv.adapter = adapter
        rv.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dp2px(this, 8f), DensityUtil.dp2px(this, 8f), 0, adapter, false, 2))
    }

    var pageIndex = 1
    val pageSize = 20
    override fun checkLoginState(i: Int) { super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH) }
    private lateinit var adapter: SelfProductAdapter
    val presenter: CollectionPresenter = CollectionPresenter(this, this)
    // Separate from presenter: this one handles only the collection toggle.
    private val collectPresenter = app.request.CollectionPresenter(this, this)
    override fun initData() {
        setContentView(R.layout.activity_self_mine_collect)
    }

    // Removes the row at the reported position and ignores state and productId.
    override fun onCollectionChanged(state: Int, productId: String?, position: Int) {
        adapter.removeItem(position)
    }

    override fun onRequestLoading(apiType: String, isLoading: Boolean) {
        // Only the collection toggle shows a dialog, because list loading uses the layout's own
        // loading view.
        if (apiType == "self/pro/collection/click") {
            showLoadingDialogWithDefaults(isLoading)
        }
        if (!isLoading) {
            srfl.finishLoadMore()
            srfl.finishRefresh()
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) = onRequestLoading(apiType, visiable)

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) = onRequestError(apiType, code, msg)

    override fun onRequestError(apiType: String, code: Int, msg: String) {
        // List errors replace the content with the error view. Toggle errors show only a toast.
        if (apiType == "self/pro/collection/list") {
            lfl.showError(msg)
        } else {
            showToast(msg)
        }
    }

    override fun onPause() {
        super.onPause()
        var refresh = false
        // Every item is cast to SelfProductBean, so any other type in the adapter throws.
        adapter.items.forEach {
            val bean = it as SelfProductBean
            if (bean.isSelected) {
                bean.isSelected = false
                refresh = true
            }
        }
        // The adapter is redrawn only when at least one selection was cleared.
        if (refresh) {
            adapter.refreshAll(0)
        }
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()
			else -> {}
        }
    }
}
