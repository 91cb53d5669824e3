/*
 * Lists, page by page, the products a single coupon applies to, with a banner describing the
 * coupon and a countdown of bean.timestamp milliseconds. The coupon id arrives through start and
 * is checked in initListener; loadProducts then sends it with pageNum and pageSize. Each non-empty
 * response in onProductsLoaded appends products, refreshes the banner and advances pageNum, so
 * pageNum names the next page to fetch. The inner CouponCountDownTimer writes two-digit day, hour,
 * minute and second fields into the banner views. The activity keeps at most one timer, cancelling
 * it when it is replaced and on destroy.
 */
package com.valrenor.shopsave.activity.self.mine

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.search.history.ActivityActionListener
import app.callback2.ActivityListener
import app.click.ContextBinder
import app.common.CommonUtils
import app.home2.HomeAdapter
import app.home2.HomeRvHelper
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.request.CouponPresenter
import app.request.CouponProductCallback
import app.request.CouponView
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.SelfCouponProBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.VT_Self_Product

class SelfProListByCouponActivity : BaseActivity(), CouponView, OnSingleClickListener {
    private val presenter = CouponPresenter(this, this)
    /**
     * The next page to request. While it is 1, an empty result shows the empty state and a filled
     * result clears the old items.
     */
    private var pageNum: Int = 1
    private val pageSize: Int = 20
    private var couponId = 0L
    private lateinit var proAdapter: HomeAdapter
    private var countDownTimer: CouponCountDownTimer? = null

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        // Both gestures start disabled; load-more is switched on only after a page with products
        // arrives.
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)

        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener(ActivityListener(this))
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener(ActivityActionListener(this))
    }

    override fun onDataLoaded() {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
        loadProducts()
    }

    override fun initListener() {
        // A missing or non-positive couponId closes the screen before the adapter is created;
        // start is the entry that supplies it.
        couponId=intent.getLongExtra("couponId",0)
        if (couponId<=0){
            showToast(getString(R.string.params_error))
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_back).text = resources.getString(R.string.can_use_pro)

        proAdapter = HomeAdapter(this, 2021121304)
        HomeRvHelper.setupStaggeredGrid(
            findViewById<RecyclerView>(R.id.rv),
            proAdapter,
            8f,
            8f
        )
    }

    override fun initData() {
        setContentView(R.layout.activity_self_product_list_by_coupon)
    }

    override fun onProductsLoaded(bean: SelfCouponProBean?) {
        // A null or empty response ends paging by turning load-more off. The empty message appears
        // only on the first page, so later pages keep the products already listed.
        if (bean == null || bean.productVoList.isNullOrEmpty()) {
            if (pageNum == 1) {
                findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.no_available_pro))
            }
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
            return
        }
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)
        // The banner and timer appear only when both timestamp and couponValue are positive;
        // otherwise the top bar is hidden.
        if (bean.timestamp>0&&bean.couponValue>0){
            findViewById<LinearLayout>(R.id.ll_top).visibility= View.VISIBLE
            // Each page restarts the countdown from the new timestamp. Cancelling first keeps the
            // old timer from also writing to the same digit views.
            countDownTimer?.cancel()
            countDownTimer = CouponCountDownTimer(bean.timestamp).apply { start() }
            // Type 1 puts the currency in front, so currency "$" and formatCouponValue "5" give
            // "$5". Any other type shows a percentage, such as "10%".
            val couponValue = if (bean.type == 1) {
                bean.currency+bean.formatCouponValue
            } else {
                "${bean.formatCouponValue}%"
            }
            val useTypeStr = when (bean.useType) {
                1 -> getString(R.string.coupon_range_1)
                2 -> getString(R.string.coupon_range_2)
                3 -> getString(R.string.coupon_range_3)
                else -> ""
            }
            val couponTitle = if(bean.couponType==1)"${getString(R.string.coupon)}:" else "${getString(R.string.cartcoupons)}:"
            // A numberLimit of 1 or less uses the three-argument promo string; larger limits use
            // the four-argument one with the count first.
            val numberLimitStr=if(bean.numberLimit<=1){
                String.format(getString(R.string.self_pro_list_promo_1),couponValue,bean.currency+bean.formatCouponLimit,useTypeStr)
            }else{
                String.format(getString(R.string.self_pro_list_promo_2),bean.numberLimit.toString(),couponValue,bean.currency+bean.formatCouponLimit,useTypeStr)
            }
            findViewById<TextView>(R.id.tv_promo_title).text=couponTitle+numberLimitStr
        } else {
            findViewById<LinearLayout>(R.id.ll_top).visibility=View.GONE
        }

        // Page 1 replaces whatever is listed; later pages append.
        if (pageNum == 1) {
            proAdapter.clearItems()
        }
        HomeRvHelper.addHomeItems(
            proAdapter,
            HomeBean(VT_Self_Product, selfProductDetailsVoList = bean.productVoList),
            -1,
            this,
            addProducts = true
        )
        // pageNum changes only here, after products were added, so an empty response leaves the
        // same page to be requested again.
        pageNum++
    }

    override fun checkLoginState(state: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    /**
     * Sends couponId, pageNum and pageSize as query parameters, binds the request to this screen's
     * context and passes the response to a CouponProductCallback built on the presenter.
     */
    fun loadProducts() {
        val map = LinkedHashMap<String, Any>()
        map["couponId"] = couponId
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        val observable = ApiServiceFactory.getService(presenter.context)
            .getSelfCouponProducts(CommonUtils.appendQueryParams(presenter.context, "self/product/coupon/proList/new", map))
        ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
            .subscribe(CouponProductCallback(presenter, presenter.context))
    }

    /**
     * When show is false, the refresh and load-more indicators stop for every apiType. The dialog
     * is shown only for the one apiType tested.
     */
    override fun showLoading(apiType: String, show: Boolean) {
        if (apiType == "self/pro/collection/list") {
            showLoadingDialogWithDefaults(show)
        }
        if (!show) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
        }
    }

    /**
     * Errors for that apiType replace the content with an error view; any other apiType only shows
     * a toast.
     */
    override fun showError(apiType: String, code: Int, msg: String) {
        if (apiType == "self/pro/collection/list") {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
        } else {
            showToast(msg)
        }
    }

    /**
     * Stops the countdown so it no longer updates this screen's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
        }
    }

    companion object {
        /**
         * couponId must be positive or initListener closes the screen. pushData may be null, as
         * the coupon list passes it.
         */
        fun start(context: Context, couponId:Long,pushData:JSONObject?) {
            val intent = Intent(context, SelfProListByCouponActivity::class.java)
            intent.putExtra("couponId",couponId)
            intent.putExtra("transferField",pushData)
            context.startActivity(intent)
        }
    }

    /**
     * An inner class, so its callbacks can look up the banner's digit views on this activity. The
     * interval defaults to one second.
     */
    inner class CouponCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long = 1000L
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Every digit reads 0 once the countdown ends.
         */
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_d_1).text = "0"
            findViewById<TextView>(R.id.tv_d_2).text = "0"
            findViewById<TextView>(R.id.tv_h_1).text = "0"
            findViewById<TextView>(R.id.tv_h_2).text = "0"
            findViewById<TextView>(R.id.tv_min_1).text = "0"
            findViewById<TextView>(R.id.tv_min_2).text = "0"
            findViewById<TextView>(R.id.tv_s_1).text = "0"
            findViewById<TextView>(R.id.tv_s_2).text = "0"
        }

        /**
         * Splits the remaining time into two-digit fields, with days capped at 99. For example,
         * 90061000 ms gives 90061 seconds: days 1, hours 3661/3600 = 1, minutes 61/60 = 1 and
         * seconds 1, shown as 01 01 01 01.
         */
        override fun onTick(millisUntilFinished: Long) {
            val totalSeconds = millisUntilFinished / 1000

            var days = totalSeconds / 86400        // 计算天数
            if (days > 99) {
                days = 99
            }
            val hours = totalSeconds % 86400 / 3600 // 计算小时
            val minutes = totalSeconds % 3600 / 60  // 计算分钟
            val seconds = totalSeconds % 60         // 计算秒
            findViewById<TextView>(R.id.tv_d_1).text = "${days / 10L}"
            findViewById<TextView>(R.id.tv_d_2).text = "${days % 10L}"
            findViewById<TextView>(R.id.tv_h_1).text = "${hours / 10L}"
            findViewById<TextView>(R.id.tv_h_2).text = "${hours % 10L}"
            findViewById<TextView>(R.id.tv_min_1).text = "${minutes / 10L}"
            findViewById<TextView>(R.id.tv_min_2).text = "${minutes % 10L}"
            findViewById<TextView>(R.id.tv_s_1).text = "${seconds / 10L}"
            findViewById<TextView>(R.id.tv_s_2).text = "${seconds % 10L}"
        }
    }
}
