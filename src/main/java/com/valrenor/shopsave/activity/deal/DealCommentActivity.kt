/*
 * Lists the comments for one deal code page by page and lets the user add a comment. initListener
 * reads the code and sets up the list, onDataLoaded asks the presenter for page 1, and
 * showComments appends each page it receives. Sending a comment resets paging to page 1, so the
 * list is reloaded from the start.
 */
package com.valrenor.shopsave.activity.deal

import adapter.DealCustomerAdapter
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback2.ActivityCallback
import app.callback2.ActivityListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.DealCommentBean
import app.intl.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_deal_comments.*
import app.popup.CommentPopup
import app.data.deal.DealCommentPresenter
import app.data.deal.DealCommentView

class DealCommentActivity : BaseActivity(), OnSingleClickListener, DealCommentView {
    private lateinit var mDealCustomerRvAdapter: DealCustomerAdapter
    /**
     * Comes from the "code" extra; if it is empty the activity shows a toast and finishes.
     */
    var code: String = ""
    /**
     * This is the next page to request. It moves forward only after a non-empty page arrives.
     */
    var pageNo = 1
    var pageSize = 20

    lateinit var mEditCommentPop: CommentPopup

    val presenter = DealCommentPresenter(this, this)

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        tv_comment.setOnClickListener(this)
        // Pull-to-refresh is off, so the list can only be extended by loading more or reloaded by
        // sending a comment.
        srfl.setEnableRefresh(false)
        srfl.setEnableLoadMore(true)
        srfl.setOnLoadMoreListener(ActivityCallback(this))

        lfl.errorClickListener = ActivityListener(this)

        mEditCommentPop = CommentPopup(this, this, tv_comment, object : CommentPopup.CommentCallback {
            override fun onFail(apiType: String, errorCode: Int, msg: String) {
                this@DealCommentActivity.showToast(msg)
            }

            override fun onSend(content: String, replyId: Int) {
                // Resetting to page 1 makes showComments clear the old items before adding the
                // fresh ones.
                pageNo = 1
                requestComments()
            }
        })
    }

    override fun onDataLoaded() {
        requestComments()
        lfl.showLoading()
    }

    override fun initListener() {
        code = intent.getStringExtra("code") ?: ""
        // finish() does not return early, so the list views below are still set up even when the
        // code is empty.
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.request_failed))
            finish()
        }
        tv_back.text = getString(R.string.comment_all)
        mDealCustomerRvAdapter = DealCustomerAdapter(this, false)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mDealCustomerRvAdapter
    }

    override fun initData() {
        setContentView(R.layout.activity_deal_comments)
    }

    fun requestComments() {
        presenter.loadDealComments(code, pageNo, pageSize)
    }

    /**
     * If page 1 returns 20 items, the adapter is cleared, filled and pageNo becomes 2. An empty
     * next page then turns off load-more and leaves pageNo at 2; the loading view is hidden either
     * way.
     */
    override fun showComments(list: MutableList<DealCommentBean>?) {
        lfl.hide()
        if (list.isNullOrEmpty()) {
            srfl.setEnableLoadMore(false)
            return
        }
        srfl.setEnableLoadMore(true)
        if (pageNo == 1) {
            mDealCustomerRvAdapter.clearItems()
        }
        mDealCustomerRvAdapter.addAll(list)
        pageNo++
    }

    override fun onRequestError(apiType: String, errorCode: Int, msg: String) {
        lfl.showError(msg)
    }

    /**
     * The swipe layout's refresh and load-more indicators are stopped only when isLoadMore is
     * false.
     */
    override fun onRequestLoading(apiType: String, isLoadMore: Boolean) {
        if (!isLoadMore) {
            srfl.finishLoadMore()
            srfl.finishRefresh()
        }
    }

    override fun onSingleClick(view: View) {
        when (view) {
            iv_back -> finish()
            // The popup receives the deal code, a reply id of 0 and the hint text.
            tv_comment -> mEditCommentPop.show(code,0,getString(R.string.add_a_comment))
            else -> Unit
        }
    }
}
