/*
 * Shows paged product reviews for the product id passed in the intent and offers an add-review
 * action. The presenter loads a page and reports back through the ReviewsView methods.
 * onEvaluateLoaded fills the list and advances pageNum, onRequestLoading stops the refresh
 * indicators, and onRequestError shows the error state. Load more stays off until a page with
 * records arrives, and an EventBus code of 8000 restarts from page 1.
 */
package com.valrenor.shopsave.activity.self.product2

import app.search.history.ActivityActionListener
import app.ui.adapter.ReviewListAdapter
import analytics.EventLogger
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.ActivityListener
import app.tasks.MapParams
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.EvaluateBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import evaluate.EvaluateListPresenter
import evaluate.ReviewsView
import app.event.IntObjectTag2
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.intl.OnSingleClickListener
import org.greenrobot.eventbus.EventBus
import unnamed.SharedPrefsUtil

class ReviewsListActivity : BaseActivity(), OnSingleClickListener, ReviewsView {
    /**
     * This is the next page to request; it goes up only after a page with records has been added.
     */
    private var pageNum = 1
    private var pageSize = 20
    private var productId = 0L
    private lateinit var mSelfReviewsRvAdapter: ReviewListAdapter
    /**
     * Holds the latest response, whose orderId the add-review button uses; each load replaces it,
     * even with null.
     */
    private var evaluateBean: EvaluateBean? = null

    private val presenter = EvaluateListPresenter(this, this)

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add).setOnClickListener(this)
        // Stays off until onEvaluateLoaded receives a non-empty page.
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener(ActivityListener(this))
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener(ActivityActionListener(this))
    }

    override fun onDataLoaded() {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
        loadReviews()
    }

    override fun initListener() {
        // Registration happens before the id check, so a rejected id still registers; onDestroy
        // unregisters in both cases.
        EventBus.getDefault().register(this)
        productId = intent.getLongExtra("productId", -1L)
        if (productId <= 0) {
            showToast(getString(R.string.xx051))
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.reviews)
        // The adapter takes productId, so it is built only after the id has passed the check.
        mSelfReviewsRvAdapter = ReviewListAdapter(this, 2, productId)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mSelfReviewsRvAdapter
    }

    override fun initData() {
        setContentView(R.layout.activity_reviews_list)
    }

    /**
     * Example: page 1 with 20 records clears the adapter, adds them and sets pageNum to 2. If page
     * 2 then comes back empty, load more turns off and the 20 records stay. An empty page 1 shows
     * the empty-reviews state instead.
     */
    override fun onEvaluateLoaded(evaluateBean: EvaluateBean?) {
        this.evaluateBean = evaluateBean
        if (evaluateBean?.evaluateList?.records.isNullOrEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
            if (pageNum == 1) {
                findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.load_empty_reviews))
            }
        } else {
            findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)
            if (pageNum == 1) {
                // Clearing only on page 1 lets the 8000 reload replace the list, while later pages
                // are appended.
                mSelfReviewsRvAdapter.clearItems()
            }
            mSelfReviewsRvAdapter.addAll(evaluateBean?.evaluateList?.records)
            pageNum++
        }
    }

    fun loadReviews() {
        presenter.loadEvaluates(productId, pageNum, pageSize)
    }

    /**
     * Only the end of a request is acted on: both the load-more and the refresh indicators are
     * stopped.
     */
    override fun onRequestLoading(apiType: String, show: Boolean) {
        if (!show) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
        }
    }

    /**
     * Every failed page uses the error state, not only the first page.
     */
    override fun onRequestError(apiType: String, errorCode: Int, errorMsg: String) {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showError(errorMsg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResultPush(eTag: IntObjectTag2) {
        when (eTag.value) {
            // Resetting pageNum makes onEvaluateLoaded clear the adapter once the new first page
            // returns records.
            8000 -> {
                pageNum = 1
                loadReviews()
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            findViewById<TextView>(R.id.tv_add) -> {
                var isLogin = true
                // An empty token sends the user to login and skips opening the review screen.
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                    LoginActivity.start(this, 0)
                    isLogin = false
                }
                if (isLogin) {
                    // Nothing opens until a response has set evaluateBean; its orderId is passed
                    // on to AddReviewsActivity.
                    evaluateBean?.let { bean ->
                        val intent = Intent(this, AddReviewsActivity::class.java)
                        intent.putExtra("productId", productId)
                        intent.putExtra("orderId", bean.orderId)
                        intent.putExtra("transferField", null as Serializable?)
                        startActivity(intent)
                    }
                }

                // 记录点击“添加评论”事件
                EventLogger.instance.logEvent(
                    this@ReviewsListActivity,
                    "self_review_list_add",
                    MapParams.of(productId, "vL1")
                )
            }
        }
    }

    /**
     * The "productId" key must match the one read in initListener, where a missing or non-positive
     * value finishes the activity.
     */
    companion object ReviewsListLauncher {
        fun start(mContext: Context, productId: Long, transferData: JSONObject?) {
            val intent = Intent(mContext, ReviewsListActivity::class.java)
            intent.putExtra("productId", productId)
            intent.putExtra("transferField", transferData)
            mContext.startActivity(intent)
        }
    }
}
