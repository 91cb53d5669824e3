/*
 * Lists team messages page by page through TeamMsgPresenter, which reports back through the
 * ProfitView overrides. onDataLoaded shows the loading view and fetches page pageNo of 20;
 * pull-to-refresh resets pageNo to 1 first, and load-more fetches the current pageNo.
 * showTeamMessages replaces the list on page 1 or appends otherwise, advances pageNo, and keeps
 * load-more on only while full pages come back. showLoading ends both spinners when a request
 * finishes.
 */
package com.valrenor.shopsave.activity.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.intl.OnSingleClickListener
import app.message.MsgTeamAdapter
import app.presenter.ProfitView
import app.presenter.TeamMsgPresenter
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.MsgProfitBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MsgTeamActivity : BaseActivity(), OnSingleClickListener,
    ProfitView {
    private val presenter =
        TeamMsgPresenter(this, this)

    private lateinit var mMsgTeamRvAdapter: MsgTeamAdapter

    /**
     * Next page to fetch, 1-based; set back to 1 by refresh and advanced by showTeamMessages after
     * each non-empty page.
     */
    private var pageNo = 1
    private val pageSize = 20

    override fun checkLoginState(mode: Int) {
        // The mode passed in is ignored; ACTIVITY_NEED_LOGIN_FINISH is always used.
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun initData() {
        setContentView(R.layout.activity_msg_team)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        findViewById<SmartRefreshLayout>(R.id.srfl).apply {
            setEnableRefresh(true)
            setOnRefreshListener {
                // Resetting first makes showTeamMessages treat the reply as page 1 and clear the
                // old items before adding.
                pageNo = 1
                presenter.loadTeamMessages(pageNo, pageSize)
            }
            setOnLoadMoreListener { presenter.loadTeamMessages(pageNo, pageSize) }
        }

        // Retry reruns onDataLoaded with the unchanged pageNo, so the failed page is requested
        // again.
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener { onDataLoaded() }
    }

    override fun initListener() {

        findViewById<TextView>(R.id.tv_back).text = getString(R.string.msg_team_title)

        mMsgTeamRvAdapter = MsgTeamAdapter(this)
        findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(this@MsgTeamActivity)
            adapter = mMsgTeamRvAdapter
        }
    }

    override fun onDataLoaded() {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()

        presenter.loadTeamMessages(pageNo, pageSize)
    }

    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
    }


    override fun showTeamMessages(result: MsgProfitBean?) {
        if (result == null || result.records.isNullOrEmpty()) {
            // With pageNo still 1 nothing is listed, so the empty state fills the screen; on a
            // later page the loaded items stay and only load-more is switched off.
            if (pageNo == 1) {
                findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.banner_no_link))
            } else {
                findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
            }
            return
        }
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()

        if (pageNo == 1) mMsgTeamRvAdapter.clearItems()
        mMsgTeamRvAdapter.addAll(result.records)
        // Example: 20 records gives 20 >= 20, so load-more stays on; 7 records marks the last page
        // and turns it off.
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(result.records.size >= pageSize)
        pageNo++
    }

    override fun showError(apiType: String, errCode: Int, msg: String) {
        // A failed later page leaves the list visible with no error view; after a refresh pageNo
        // is 1 again, so its failure does show the error.
        if (pageNo == 1) {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
        }
    }

    override fun showLoading(apiType: String, isLoading: Boolean) {
        if (!isLoading) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    companion object {
        private const val defaultType = 0
    }

}
