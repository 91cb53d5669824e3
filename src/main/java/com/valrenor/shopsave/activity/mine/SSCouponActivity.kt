/*
 * Lists the user's coupons under two tabs. initListener adds the tabs and the adapter and makes
 * the first fetch with filterType 0. Each later tab selection sets filterType from the tab
 * position, logs an analytics event and fetches again. Every result reaches showCoupons, which
 * replaces the whole list, so there is no paging. onDataLoaded separately requests
 * shopsaveCoupon/clickReceptionNew, and a hidden filter panel opened from iv_fun1 restyles its
 * three buttons through updateFilterTabs.
 */
package com.valrenor.shopsave.activity.mine

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.CouponListFetcher
import app.account.CouponListView
import androidx.core.content.ContextCompat
import app.common.CommonUtils
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import app.search.history.ActivityActionListener
import app.shop.user.ClickReceptionRequest
import app.social.CouponAdapter
import analytics.EventLogger
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.SSCouonBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SSCouponActivity : BaseActivity(), OnSingleClickListener, CouponListView {
    val presenter = CouponListFetcher(this, this)
    /**
     * Filter of the selected tab, 0 or 1, passed to each fetch and logged as the event's type.
     */
    var filterType = DEFAULT_FILTER_TYPE

    private lateinit var couponAdapter: CouponAdapter

    override fun initData() {
        setContentView(R.layout.activity_ss_coupon)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.ShopSave_coopon)

        // addTab selects a tab only when none exist yet, so the first one added, labelled
        // ss_coupon_tab_t2, starts selected at position 0.
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().apply { setText(getString(R.string.ss_coupon_tab_t2)) },
            findViewById<TabLayout>(R.id.tbl).tabCount == 0)
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().apply { setText(getString(R.string.ss_coupon_tab_t1)) },
            findViewById<TabLayout>(R.id.tbl).tabCount == 0)

        couponAdapter = CouponAdapter(this)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = couponAdapter

        // The initial load is requested directly with the default filterType 0, which matches that
        // pre-selected tab.
        presenter.fetchCouponList(filterType)

        // The filter panel starts hidden; iv_fun1 and view_occlude toggle it.
        findViewById<LinearLayout>(R.id.ll_filter).visibility = View.GONE
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
        findViewById<View>(R.id.view_occlude).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_filter_11).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_filter_12).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_filter_13).setOnClickListener(this)

        // Both gestures stay off because showCoupons replaces the list with each result and
        // nothing tracks a page.
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)

        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener(ActivityActionListener(this))

        val tabLayout = findViewById<TabLayout>(R.id.tbl)
        val tabListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab is ignored; a position other than 0 or 1 keeps the previous
                // filterType but still logs and fetches.
                tab?: return
                when (tab.position) {
                    0 -> filterType = 0
                    1 -> filterType = 1
                }

                EventLogger.instance.logEvent(this@SSCouponActivity,"account_ss_coupon_type",
                    mapOf("type" to filterType))
                presenter.fetchCouponList(filterType)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }
        tabLayout.addOnTabSelectedListener(tabListener)
    }

    override fun onDataLoaded() {
        // LinkedHashMap keeps the parameters in insertion order; keySign is the only one sent.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["keySign"] = "coupon"
        val requestUrl = CommonUtils.appendQueryParams(this, "shopsaveCoupon/clickReceptionNew", params)
        // The string reply goes to ClickReceptionRequest, and LifecycleBinder ties the request to
        // this activity.
        ApiServiceFactory.getService(this).getStringResponse(requestUrl)
            .compose(LifecycleBinder(this))
            .subscribe(ClickReceptionRequest(this))
    }

    override fun checkLoginState(code: Int) {
        // Ignores the code passed in and always asks the base check for
        // ACTIVITY_NEED_LOGIN_FINISH.
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    /**
     * The button whose index equals type (0 to 2) gets btn_org with white text, and the others get
     * btn_gray with black text. For example, type 1 highlights only tv_filter_12, and any other
     * value leaves all three gray.
     */
    fun updateFilterTabs(type: Int) {
        findViewById<TextView>(R.id.tv_filter_11).setBackgroundResource(
            if (type == 0) R.drawable.btn_org else R.drawable.btn_gray)
        findViewById<TextView>(R.id.tv_filter_11).setTextColor(
            if (type == 0) ContextCompat.getColor(this, R.color.white)
            else ContextCompat.getColor(this, R.color.black))
        findViewById<TextView>(R.id.tv_filter_12).setBackgroundResource(
            if (type == 1) R.drawable.btn_org else R.drawable.btn_gray)
        findViewById<TextView>(R.id.tv_filter_12).setTextColor(
            if (type == 1) ContextCompat.getColor(this, R.color.white)
            else ContextCompat.getColor(this, R.color.black))
        findViewById<TextView>(R.id.tv_filter_13).setBackgroundResource(
            if (type == 2) R.drawable.btn_org else R.drawable.btn_gray)
        findViewById<TextView>(R.id.tv_filter_13).setTextColor(
            if (type == 2) ContextCompat.getColor(this, R.color.white)
            else ContextCompat.getColor(this, R.color.black))
    }

    override fun psShowLoading(type: String, showProgress: Boolean) {
        // Only toggles the dialog; with load-more disabled there is no footer to finish.
        showLoadingDialogWithDefaults(showProgress)
    }

    override fun psShowErrorMsg(type: String, code: Int, errorMsg: String) {
        // Errors fill the loading frame, whose retry click goes to ActivityActionListener.
        findViewById<LoadingFrameLayout2>(R.id.lfl).showError(errorMsg)
    }

    override fun showCoupons(data: List<SSCouonBean>?) {
        // The list is cleared and the frame hidden first, so a tab switch never shows the previous
        // tab's coupons; null and empty data both show the no-coupon message.
        couponAdapter.clearItems()
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
        if (data.isNullOrEmpty()) {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.no_coupon_hit))
        } else {
            couponAdapter.addAll(data)
        }
    }

    override fun onClick(v: View?) {
        super<OnSingleClickListener>.onClick(v)
    }
    override fun onSingleClick(view: View) {
        when(view) {
            findViewById<ImageView>(R.id.iv_back) -> finish()
            findViewById<ImageView>(R.id.iv_fun1) -> {
                // Flips the filter panel between VISIBLE and GONE.
                findViewById<LinearLayout>(R.id.ll_filter).visibility =
                    if (findViewById<LinearLayout>(R.id.ll_filter).visibility == View.VISIBLE)
                        View.GONE else View.VISIBLE
            }
            // view_occlude performs a click on iv_fun1, so tapping it runs the same toggle.
            findViewById<View>(R.id.view_occlude) -> findViewById<ImageView>(R.id.iv_fun1).performClick()
            // These buttons only restyle through updateFilterTabs; filterType and the list are
            // left as they are.
            findViewById<TextView>(R.id.tv_filter_11) -> {
                updateFilterTabs(0)
            }
            findViewById<TextView>(R.id.tv_filter_12) -> {
                updateFilterTabs(1)
            }
            findViewById<TextView>(R.id.tv_filter_13) -> {
                updateFilterTabs(2)
            }
        }
    }


    companion object {
        /**
         * Start value of filterType, matching the first tab that addTab pre-selects.
         */
        private const val DEFAULT_FILTER_TYPE = 0
    }
}
