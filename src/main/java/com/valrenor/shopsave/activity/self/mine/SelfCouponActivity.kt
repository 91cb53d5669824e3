/*
 * Shows the user's coupons under three tabs and opens a product list for a coupon that can still
 * be used. Setup has a fixed order: initData sets the layout, initListener adds the tabs and
 * creates couponAdapter, and onViewReady then attaches listeners to that adapter, which would
 * throw on the lateinit if it were created later. Selecting a tab stores its position in status
 * and calls loadCoupons, which sends status as a query parameter. Results come back through
 * onCouponsLoaded, which rebuilds the list and tags the adapter with the same status.
 */
package com.valrenor.shopsave.activity.self.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter.base.BaseListAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ContextBinder
import app.common.CommonUtils
import app.event.IntTag
import app.adapters.CouponAdapter
import app.callback2.ActivityCallback
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.request.CouponListCallback
import app.request.CouponListPresenter
import app.request.CouponListView
import analytics.EventLogger
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.ProductCoupon
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus

class SelfCouponActivity : BaseActivity(), CouponListView, OnSingleClickListener {
    private val presenter = CouponListPresenter(this, this)
    private lateinit var couponAdapter: CouponAdapter
    /**
     * The filter sent with each request. It starts at 0, the first tab, and is copied into
     * couponAdapter.selectedState when results arrive.
     */
    private var status = DEFAULT_STATUS

    companion object {
        private const val DEFAULT_STATUS = 0
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        findViewById<TabLayout>(R.id.tbl).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                // Positions 0 to 2 map to the same status number; any other position keeps the
                // previous status, so that tab would reload the current filter.
                status = when(tab.position) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    else -> status
                }
                loadCoupons()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Only a coupon with isLnvalid and isUse both 0 opens its product list and logs the tap
        // with its couponId; taps on other rows do nothing.
        couponAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<ProductCoupon>{
            override fun onItemClick(position: Int, data: ProductCoupon) {
                if (data.isLnvalid==0&&data.isUse==0){
                    SelfProListByCouponActivity.start(
                        this@SelfCouponActivity, data.couponId, null
                    )
                    EventLogger.instance.logEvent(this@SelfCouponActivity,"self_coupon_use", mapOf("vL1"
                    to data.couponId))
                }
            }

        })

        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener(ActivityCallback(this))
    }

    /**
     * First load after setup; later tab changes reload through the tab listener.
     */
    override fun onDataLoaded() {
        loadCoupons()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).text = resources.getString(R.string.coupon)

        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(R.string.all))
        )
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(R.string.used))
        )
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(R.string.expired))
        )

        // couponAdapter is created here rather than at its declaration; onViewReady reads it, so
        // this method has to run first.
        couponAdapter = CouponAdapter(
            this,
            1
        )
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = couponAdapter

        findViewById<View>(R.id.view_bar_line).visibility=View.GONE
    }

    override fun initData() {
        setContentView(R.layout.activity_self_my_coupon)
    }

    /**
     * The incoming state is ignored, and ACTIVITY_NEED_LOGIN_FINISH is always passed up instead.
     */
    override fun checkLoginState(state: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    /**
     * Every response replaces the list: old rows are cleared first. A null or empty list then
     * shows the empty message; otherwise rows are added after selectedState is set to the current
     * status.
     */
    override fun onCouponsLoaded(list: List<ProductCoupon>?) {
        couponAdapter.clearItems()
        EventBus.getDefault().post(IntTag(8101))
        if (list.isNullOrEmpty()) {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.no_coupons))
        } else {
            findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
            couponAdapter.selectedState=status
            couponAdapter.addAll(list)
        }
    }

    /**
     * Builds the coupon-list query with status as its only parameter, binds the request to this
     * screen's context and hands the response to a CouponListCallback built on the presenter.
     */
    fun loadCoupons() {
        val map = LinkedHashMap<String, Any>()
        map["status"] = status
        val observable = ApiServiceFactory.getService(presenter.context)
            .getProductCoupons(CommonUtils.appendQueryParams(presenter.context, "self/user/coupon/list", map))
        ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
            .subscribe(CouponListCallback(presenter, presenter.context))
    }

    override fun showLoading(apiType: String, show: Boolean) {
        showLoadingDialogWithDefaults(show)
    }

    override fun showError(apiType: String, code: Int, msg: String) {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
    }

    /**
     * Only the back arrow is handled, and it closes the screen.
     */
    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
        }
    }
}
