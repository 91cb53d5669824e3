/*
 * Shows the user's browsing history as a two-column staggered product grid, paged with load-more.
 * The screen needs login: checkLoginState always asks the base for ACTIVITY_NEED_LOGIN_FINISH.
 * initListener creates the presenter and adapter, onViewReady hooks up the listeners, and
 * onDataLoaded asks for the current page. onBrowsingHistoryLoaded appends records and moves
 * pageNum forward. The load-more spinner stops in onLoadingChanged once any request ends, not in
 * the result callback.
 */
package com.valrenor.shopsave.activity.mine

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.AllCommodityBean
import app.commodity.ProductAdapter
import app.intl.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_browsing_history.*
import adapter.base.BaseListAdapter
import app.recycler.GridSpacingItemDecoration
import app.shop.request.BrowseHistoryView
import app.shop.request.BrowsingHistoryPresenter
import app.display.DensityUtil

class BrowsingHistoryActivity : BaseActivity(), BaseListAdapter.ResultListener,OnSingleClickListener,
    BrowseHistoryView {

    private var pageNum = 1
    private val pageSize = 20
    private lateinit var mBrowseHistoryPersenter: BrowsingHistoryPresenter
    private lateinit var mHomeCommodityRvAdapter: ProductAdapter


    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        srfl.setEnableRefresh(false)
        srfl.setEnableLoadMore(true)
        lfl.setErrorClickListener { onDataLoaded() }
        srfl.setOnLoadMoreListener {
            mBrowseHistoryPersenter.loadBrowsingHistory(pageNum,pageSize)
        }
        // This uses the adapter that initListener creates, so initListener has to run first or the
        // lateinit access throws.
        mHomeCommodityRvAdapter.setResultListener(this)
    }

    override fun onDataLoaded() {
        lfl.showLoading()
        mBrowseHistoryPersenter.loadBrowsingHistory(pageNum,pageSize)
    }

    override fun initListener() {
        tv_back.setText(getString(R.string.llhis))
        mBrowseHistoryPersenter = BrowsingHistoryPresenter(this,this)
        // The adapter takes rv as well as this activity as its result listener.
        mHomeCommodityRvAdapter = ProductAdapter(this,this,rv)
        // 8dp gaps for the two-column grid
        rv.addItemDecoration(
            GridSpacingItemDecoration(
                DensityUtil.dp2px(this, 8f),
                DensityUtil.dp2px(this, 8f),
                0,
                mHomeCommodityRvAdapter,
                true,
                2
            )
        )
        // The span count of 2 matches the column count passed to GridSpacingItemDecoration above.
        rv.layoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        rv.adapter = mHomeCommodityRvAdapter
    }

    override fun initData() {
        setContentView(R.layout.activity_browsing_history)
    }

    /**
     * The incoming loginState is ignored. The base always gets ACTIVITY_NEED_LOGIN_FINISH.
     */
    override fun checkLoginState(loginState: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    /**
     * The list request shows progress through lfl, so only other api types open the dialog.
     */
    override fun onLoadingChanged(apiType: String, isLoading: Boolean) {
        if ("productBrowsingHistory/post_list" != apiType) {
            showLoadingDialogWithDefaults(isLoading)
        }
        // This runs for every api type once it stops loading, success or failure, so load-more
        // never stays spinning.
        if (!isLoading){
            srfl.finishLoadMore()
        }
    }

    override fun onRequestFailed(apiType: String, code: Int, msg: String) {
        // A list failure replaces the content with lfl's error view, whose retry calls
        // onDataLoaded. Any other failure only toasts.
        if ("productBrowsingHistory/post_list" ==apiType){
           lfl.showError(msg)
        }else{
            showToast(msg)
        }
    }

    /**
     * An empty page turns load-more off for good. It shows the empty view only on page 1. For
     * example, after one full page pageNum is 2, so an empty second page leaves the 20 items
     * shown. A full page of 20 keeps load-more on; 7 records turn it off.
     */
    override fun onBrowsingHistoryLoaded(data: AllCommodityBean?) {
        if (data == null || data.records==null || data.records.isNullOrEmpty()){
           if (pageNum==1) lfl.showEmpty(getString(R.string.browsing_history_empty))
            srfl.setEnableLoadMore(false)
        }else{
            srfl.setEnableLoadMore(data.records.size>=pageSize)
            lfl.hide()
            mHomeCommodityRvAdapter.addAll(data.records)
            pageNum++
        }
    }

    override fun onRequestSucceeded(api: String, hasContent: Boolean) {

    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onSingleClick(v: View) {
        when(v){
            iv_back -> finish()
            else->{ }
        }
    }


}
