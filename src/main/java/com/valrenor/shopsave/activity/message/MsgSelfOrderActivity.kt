/*
 * Shows the user's self-order push messages as a paged list. onDataLoaded shows the loading view
 * and asks PushOrderPresenter for page pageNo of 20, and results come back through the ApiCallback
 * overrides. onPushOrdersLoaded either shows the empty state or fills SelfOrderAdapter and
 * advances pageNo, so pageNo names the next page to fetch. Pull-to-refresh stays off, and
 * load-more is switched on only after a non-empty page arrives.
 */
package com.valrenor.shopsave.activity.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.intl.OnSingleClickListener
import app.message.SelfOrderAdapter
import app.product.presenter.ApiCallback
import app.product.presenter.PushOrderPresenter
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.SelfPushOrderBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MsgSelfOrderActivity : BaseActivity(), OnSingleClickListener, ApiCallback {
    /**
     * Receives this activity, which implements ApiCallback; replies arrive in onPushOrdersLoaded,
     * onRequestError and onRequestLoading below.
     */
    private val presenter = PushOrderPresenter(this, this)
    private lateinit var mPushSelfOrderRvAdapter: SelfOrderAdapter

    /**
     * 1-based page index; a value of 1 marks a first load, which clears the list before adding.
     */
    private var pageNo = 1
    private val pageSize = 20

    /**
     * The mode argument is ignored; the login check always uses ACTIVITY_NEED_LOGIN_FINISH.
     */
    override fun checkLoginState(mode: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun initData() {
        setContentView(R.layout.activity_msg_self_order)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        findViewById<SmartRefreshLayout>(R.id.srfl).apply {
            // Both gestures start off; onPushOrdersLoaded turns load-more on after a non-empty
            // page, and refresh is not enabled anywhere in this class.
            setEnableRefresh(false)
            setEnableLoadMore(false)
            // Loads more using the current pageNo. That is already the next unread page, because
            // onPushOrdersLoaded advances it after each success.
            setOnLoadMoreListener { presenter.loadPushOrders(pageNo, pageSize) }
        }

        // Retrying from the error view reruns onDataLoaded with the unchanged pageNo, so the
        // failed page is requested again.
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener { onDataLoaded() }
    }

    override fun initListener() {

        findViewById<TextView>(R.id.tv_back).text = getString(R.string.msg_order_title)

        // onPushOrdersLoaded calls clearItems and addAll on this adapter, so it must be assigned
        // before any reply arrives.
        mPushSelfOrderRvAdapter = SelfOrderAdapter(this)
        findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(this@MsgSelfOrderActivity)
            adapter = mPushSelfOrderRvAdapter
        }
    }

    override fun onDataLoaded() {

        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()

        presenter.loadPushOrders(pageNo, pageSize)
    }

    override fun onRequestError(apiType: String, errCode: Int, msg: String) {
        // Shown for any failed request, including a failed load-more after items are already
        // listed.
        findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
    }


    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
    }

    override fun onPushOrdersLoaded(result: BasePageData<SelfPushOrderBean>?) {
        // A null result, null records and an empty list are all treated as no data.
        if (result == null || result.records.isNullOrEmpty()) {
            // Only an empty first page shows the empty state; an empty later page leaves the
            // loaded items in place and just stops load-more.
            if (pageNo == 1) {
                findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.banner_no_link))
            }
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
            return
        }
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)

        // Example: on the first success pageNo is 1, so old items are cleared, 20 records are
        // added and pageNo becomes 2; the next load-more requests page 2 and appends.
        if (pageNo == 1) mPushSelfOrderRvAdapter.clearItems()
        mPushSelfOrderRvAdapter.addAll(result.records)
        pageNo++
    }

    /**
     * While loading, the refresh layout is left as it is.
     */
    override fun onRequestLoading(apiType: String, isLoading: Boolean) {
        if (!isLoading) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

}
