/*
 * Shows promotion messages from PromotionMsgPresenter one page of pageSize at a time, with
 * pull-to-refresh and load-more. The first load, the error retry and load-more all ask for the
 * page in pageIndex, and refresh sets it back to 1 first. Answers arrive through
 * showPromotionMessages, showError and showLoading, and each of them checks pageIndex to treat
 * page 1 apart from later pages.
 */
package com.valrenor.shopsave.activity.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.intl.OnSingleClickListener
import app.message.MsgPromotionAdapter
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.MsgProfitBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.presenter.PromotionMsgPresenter
import app.presenter.PromotionView

/**
 * Promotion messages (page 5 of JumpHelper) in pages of pageSize. pageIndex advances only after a
 * page that has records.
 */
class MsgPromotionalActivity : BaseActivity(), OnSingleClickListener, PromotionView {

    /**
     * Receives this activity for both constructor arguments; its answers come back through the
     * PromotionView overrides below.
     */
    val promotionPresenter = PromotionMsgPresenter(this, this)

    private lateinit var mMsgPromotionRvAdapter: MsgPromotionAdapter

    /**
     * Starts at 1 and is read by every request, so it always names the next page still to load.
     */
    var pageIndex = 1
    val pageSize = 20

    override fun checkLoginState(mode: Int) {
        // As on the other message screens, the mode passed in is ignored.
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun initData() {
        setContentView(R.layout.activity_msg_promotional)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        findViewById<SmartRefreshLayout>(R.id.srfl).apply {
            setEnableRefresh(true)
            // Resetting to 1 makes the next result replace the list, but the old items remain
            // until page 1 arrives with records.
            setOnRefreshListener {
                pageIndex = 1
                promotionPresenter.loadPromotionMessages(pageIndex, pageSize)
            }
            setOnLoadMoreListener { promotionPresenter.loadPromotionMessages(pageIndex, pageSize) }
        }

        // pageIndex is unchanged after an error, so retrying requests the same page.
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener { onDataLoaded() }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.msg_promotion_title)

        mMsgPromotionRvAdapter = MsgPromotionAdapter(this)
        findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(this@MsgPromotionalActivity)
            adapter = mMsgPromotionRvAdapter
        }
    }

    override fun onDataLoaded() {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()

        promotionPresenter.loadPromotionMessages(pageIndex, pageSize)
    }

    override fun onSingleClick(view: View) {
        if (view == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
    }

    override fun showPromotionMessages(data: MsgProfitBean?) {
        // A null result and an empty records list are treated alike; the empty view appears only
        // for the first page.
        if (data == null || data.records.isNullOrEmpty()) {
            if (pageIndex == 1) {
                findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.no_messages))
            }
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
            return
        }
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()

        // Example: after three full pages pageIndex is 4, and a refresh sets it to 1, so this
        // clears the 60 old items before adding the new page.
        if (pageIndex == 1) mMsgPromotionRvAdapter.clearItems()
        mMsgPromotionRvAdapter.addAll(data.records)
        // Only a full page counts as possibly having more.
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(data.records.size >= pageSize)
        // With pageSize 20, a page of 20 leaves load-more enabled and advances pageIndex, while a
        // shorter page disables it.
        pageIndex++
    }

    override fun showError(apiType: String, code: Int, msg: String) {
        // An error on a later page only closes the indicators in showLoading, and the error view
        // with its retry appears only on page 1.
        if (pageIndex == 1) {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
        }
    }

    override fun showLoading(apiType: String, isLoading: Boolean) {
        // Both indicators are finished whichever gesture started the request, so refresh and
        // load-more stop at the same place.
        if (!isLoading) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }
}
