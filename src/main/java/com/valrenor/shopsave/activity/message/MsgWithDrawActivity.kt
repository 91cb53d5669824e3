/*
 * Lists the user's withdrawal messages page by page: WithdrawalMsgPresenter is asked for page
 * pageNo of 20 for userInfo.userId and reports back through the WithdrawView overrides.
 * onDataLoaded shows the loading view first, pull-to-refresh resets pageNo to 1, and load-more
 * fetches the current pageNo. showWithdrawalMessages clears the list on page 1, appends the
 * records, advances pageNo and leaves load-more on only after a full page. The title comes from
 * the "title" intent extra, and taps on a record go to a listener with an empty body.
 */
package com.valrenor.shopsave.activity.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import app.intl.OnSingleClickListener
import app.message.WithdrawAdapter
import app.presenter.WithdrawView
import app.presenter.WithdrawalMsgPresenter
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.MsgWithdrawBean
import com.valrenor.shopsave.bean.MsgWithdrawRecord
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MsgWithDrawActivity : BaseActivity(), OnSingleClickListener, WithdrawView {

    private val presenter =
        WithdrawalMsgPresenter(this, this)

    /**
     * Assigned in initListener and used by onViewReady and showWithdrawalMessages.
     */
    private lateinit var mMsgWithDrawRvAdapter: WithdrawAdapter

    /**
     * 1-based next page; reset by refresh and advanced only by a non-empty result.
     */
    private var pageNo = 1
    private val pageSize = 20

    override fun checkLoginState(mode: Int) {
        // The mode passed in is ignored; ACTIVITY_NEED_LOGIN_FINISH is always used.
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun initData() {
        setContentView(R.layout.activity_msg_withdraw)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        findViewById<SmartRefreshLayout>(R.id.srfl).apply {
            setEnableRefresh(true)
            setOnRefreshListener {
                // Back to page 1 so the reply replaces the current items instead of being
                // appended.
                pageNo = 1
                presenter.loadWithdrawalMessages(userInfo.userId, pageNo, pageSize)
            }
            setOnLoadMoreListener { presenter.loadWithdrawalMessages(userInfo.userId, pageNo, pageSize) }
        }

        // Retry reruns onDataLoaded with the unchanged pageNo, requesting the failed page again.
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener { onDataLoaded() }

        // Uses the adapter created in initListener; if this ran before initListener, the lateinit
        // access would throw UninitializedPropertyAccessException.
        mMsgWithDrawRvAdapter.setItemClickListener(WithdrawRecordClickListener())
    }

    /**
     * A nested class, not inner, so code added here has no reference to the activity or its
     * fields.
     */
    internal class WithdrawRecordClickListener :
        BaseListAdapter.OnItemClickListener<MsgWithdrawRecord> {
        override fun onItemClick(position: Int, data: MsgWithdrawRecord) {
            // Clicking a record does nothing.
        }
    }

    override fun initListener() {

        // A missing extra yields null and an empty title.
        findViewById<TextView>(R.id.tv_back).text = intent.getStringExtra("title")

        mMsgWithDrawRvAdapter = WithdrawAdapter(this)
        findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(this@MsgWithDrawActivity)
            adapter = mMsgWithDrawRvAdapter
        }
    }

    override fun onDataLoaded() {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()

        presenter.loadWithdrawalMessages(userInfo.userId, pageNo, pageSize)
    }

    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
    }

    override fun showWithdrawalMessages(result: MsgWithdrawBean?) {
        if (result == null || result.records.isNullOrEmpty()) {
            // An empty first page shows the empty state; an empty later page keeps the list and
            // turns load-more off.
            if (pageNo == 1) {
                findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.banner_no_link))
            } else {
                findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
            }
            return
        }
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()

        if (pageNo == 1) mMsgWithDrawRvAdapter.clearItems()
        mMsgWithDrawRvAdapter.addAll(result.records)
        // Example: page 2 returns 20 records, so load-more stays on and pageNo becomes 3; 12
        // records would turn it off.
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(result.records.size >= pageSize)
        pageNo++
    }

    override fun showError(apiType: String, errCode: Int, msg: String) {
        // Only a failed first page, or a failed refresh since it resets pageNo, replaces the
        // screen with the error view.
        if (pageNo == 1) {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
        }
    }

    override fun showLoading(apiType: String, isLoading: Boolean) {
        // Ends both spinners once a request is no longer loading; while it is loading they are
        // left as they are.
        if (!isLoading) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    companion object {
        private const val defaultType = 0
    }

}
