/*
 * Shows the outcome of paying for an order and, while the payment is still pending, polls the
 * server until it settles. The screen starts from intent extras: status 0 posts pollRunnable, and
 * each state reply comes back through showOrderStatus, while any other status goes straight into
 * showOrderStatus. Success loads the order detail; showSelfOrderDetail then sends purchase
 * analytics and requests home models, and onHomeModels asks for recommended products built from
 * the order's product ids, which onProductPage appends page by page. Failure fills in the error
 * code and message. All paths share orderSn, retryCount and one main-looper handler, whose pending
 * poll is removed in onDestroy.
 */
package com.valrenor.shopsave.activity.self.order

import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.order.OrderDetailPresenter
import app.order.OrderStatusCallback
import app.order.OrderStatusView
import app.order.PageViewPresenter
import app.order.SelfOrderDetailView
import app.request.SelfProductListPresenter
import app.request.SelfProductListView
import app.home2.HomeAdapter
import app.home2.HomeRvHelper
import app.event.IntTag
import app.intl.OnSingleClickListener
import app.config.AppRuntimeCache
import app.log.DebugLog
import app.click.ContextBinder
import app.callback2.ActivityCallback
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.GsonProvider
import analytics.EventLogger
import analytics.FacebookAnalyticsHelper
import analytics.FirebaseAnalyticsHelper
import presenter.HomeModelPresenter
import presenter.HomeView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.OrderStatusBean
import com.valrenor.shopsave.bean.SelfOrderDetailBean
import com.valrenor.shopsave.bean.SelfProductBean
import com.kochava.base.Tracker
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.io.Serializable
import com.valrenor.shopsave.utils.help.goHome
import com.valrenor.shopsave.VT_MoreToLove
import com.valrenor.shopsave.VT_Self_Product

class PayStatusActivity : BaseActivity(), OrderStatusView, OnSingleClickListener, SelfProductListView, HomeView, SelfOrderDetailView {
    /**
     * Status from the intent: 0 means pending, 1 success and -1 failure, as handled by
     * showStatusView and showOrderStatus.
     */
    var showStatus: Int = 0
    var orderSn = ""
    /**
     * Next recommendation page to request. It starts at 1 and goes up only after a non-empty page,
     * and page 1 also resets the recommendation header.
     */
    var pageNo: Int = 1
    var pageSize: Int = 20
    /**
     * Bound to the main looper, so pollRunnable runs on the UI thread and may call finish
     * directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val orderDetailPresenter = OrderDetailPresenter(this, this)
    /**
     * Besides handling the state reply, this presenter supplies the context the poll request is
     * built and bound with.
     */
    private val orderStatusPresenter = PageViewPresenter(this, this)
    private val productPresenter = HomeModelPresenter(this, this)
    val recommendPresenter = SelfProductListPresenter(this, this)
    private lateinit var homeAdapter: HomeAdapter
    /**
     * Null until showSelfOrderDetail runs; onHomeModels sends no recommendation request while it
     * is null.
     */
    private var orderDetail: SelfOrderDetailBean? = null
    /**
     * Counts runs of pollRunnable and is never reset, so one screen gets at most five state
     * requests.
     */
    private var retryCount = 0
    // Polls the order state until it is settled or five attempts have passed
    private val pollRunnable = Runnable {
        // The runnable never reschedules itself. The next run comes only from a status-0 reply in
        // showOrderStatus, 2000 ms later. Runs 0–4 each send a request and run 5 closes the screen,
        // so a pending order waits at least 5 × 2000 ms = 10 s, plus request time, before closing.
        if (retryCount < 5) {
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["orderSn"] = orderSn
            val context = orderStatusPresenter.context
            // The path string here is the apiType that psShowErrorMsg checks, so only a failure of
            // this request switches the screen to the failure view.
            val request = ApiServiceFactory.getService(context)
                .getOrderStatus(CommonUtils.appendQueryParams(context, "self/order/state/change", params))
            ContextBinder.bindContext(context, "context", context, request)
                .subscribe(OrderStatusCallback(orderStatusPresenter, context))
        } else {
            DebugLog.logDebug(logTag, "时间到了关闭")
            // vL1 = 3 marks the timeout close; showOrderStatus logs 1 for success and 2 for
            // failure, and psShowErrorMsg logs -1.
            EventLogger.instance
                .logEvent(this, "pay_status_finish_status", mapOf("vS1" to orderSn, "vL1" to 3), common = transferData)
            finish()
        }
        // Increments after either branch. After the closing run it becomes 6, but the screen is
        // already finishing.
        retryCount++
    }

    /**
     * Only inflates the layout; views are looked up later, in initListener and onViewReady.
     */
    override fun initData() {
        setContentView(R.layout.activity_pay_status)
    }

    override fun initListener() {
        orderSn = intent.getStringExtra("orderSn").orEmpty()
        showStatus = intent.getIntExtra("showStatus", 0)
        // An empty order number closes the screen before EventBus registration and before the
        // adapter is created.
        if (TextUtils.isEmpty(orderSn)) {
            showToast(getString(R.string.order_info_error))
            finish()
            return
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)

        homeAdapter = HomeAdapter(this)
        val rv: RecyclerView = findViewById(R.id.rv)
        HomeRvHelper.setupStaggeredGrid(rv, homeAdapter, 8f, 8f, 1)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_try_agin).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_to_order).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_check_my_order).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_home).setOnClickListener(this)
        // Pull-to-refresh stays off for good, and load-more stays off until onProductPage receives
        // a non-empty page.
        findViewById<SmartRefreshLayout>(R.id.srfl).apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setOnLoadMoreListener(ActivityCallback(this@PayStatusActivity))
        }
    }

    override fun onDataLoaded() {
        // The status view is set first, so the loading panel is visible before the first request
        // is sent.
        showStatusView(showStatus)
        if (showStatus == 0) {
            handler.post(pollRunnable)
        } else {
            // A non-zero status from the intent goes through the same path as a server reply, with
            // empty code and message, so a -1 clears both failure texts. A value other than 1 or
            // -1 matches no branch and leaves every panel hidden.
            showOrderStatus(OrderStatusBean("", showStatus, ""))
        }

    }

    override fun showOrderStatus(orderStatusBean: OrderStatusBean?) {
        // A null reply is ignored, so no further poll is scheduled from it.
        if (orderStatusBean == null) {
            return
        }
        DebugLog.logDebug(logTag, "本地获取的订单状态:${orderStatusBean}")
        when (orderStatusBean.status) {
            1 -> {
                // Starts the chain that leads to the purchase analytics and the recommendation
                // list.
                orderDetailPresenter.loadOrderDetail(orderSn)
                // Drops any poll that is still queued, so a late run cannot send another request
                // or close the screen.
                handler.removeCallbacks(pollRunnable)
                showStatusView(orderStatusBean.status)
                // Posts an IntTag event to other EventBus subscribers.
                EventBus.getDefault().post(IntTag(8102))
                EventLogger.instance
                    .logEvent(this, "pay_status_finish_status", mapOf("vS1" to orderSn, "vL1" to 1), common = transferData)
            }

            0 -> {
                // This is the only place that schedules another poll. A pending reply received at
                // time t leads to the next request at t + 2000 ms.
                handler.postDelayed(pollRunnable, 2000)
            }

            -1 -> {
                handler.removeCallbacks(pollRunnable)
                // A code such as "E1" is shown as the stripe_error_code text, a colon, then "E1".
                // An empty code blanks the field rather than leaving old text.
                if (TextUtils.isEmpty(orderStatusBean.code)) {
                    findViewById<TextView>(R.id.tv_fail_code).text = ""
                } else {
                    findViewById<TextView>(R.id.tv_fail_code).text =
                        getString(R.string.stripe_error_code) + ":" + orderStatusBean.code
                }

                if (TextUtils.isEmpty(orderStatusBean.msg)) {
                    findViewById<TextView>(R.id.tv_fail_content).text = ""
                } else {
                    findViewById<TextView>(R.id.tv_fail_content).text = orderStatusBean.msg
                }
                showStatusView(orderStatusBean.status)
                EventLogger.instance
                    .logEvent(this, "pay_status_finish_status", mapOf("vS1" to orderSn, "vL1" to 2), common = transferData)
            }
        }
    }

    fun showStatusView(status: Int) {
        // All four panels are hidden first, so exactly the panels for the given status end up
        // visible. Success shows two panels.
        findViewById<LinearLayout>(R.id.ll_loading).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_ok).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_ok).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_fail).visibility = View.GONE
        when (status) {
            1 -> {
                findViewById<LinearLayout>(R.id.ll_ok).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_ok).visibility = View.VISIBLE
            }

            0 -> {
                findViewById<LinearLayout>(R.id.ll_loading).visibility = View.VISIBLE
            }

            -1 -> {
                findViewById<LinearLayout>(R.id.ll_fail).visibility = View.VISIBLE
            }
        }

    }

    override fun onFinishRefresh(apiType: String, success: Boolean) {
        // Only a failed load finishes the load-more and refresh indicators here.
        if (!success) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
        }

    }


    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        // Only a failed state request turns into the failure view. It is logged twice: vL1 = 2
        // from showOrderStatus and vL1 = -1 here. Other request errors just show their message.
        if (apiType == "self/order/state/change") {
            showOrderStatus(OrderStatusBean("", -1, ""))
            EventLogger.instance
                .logEvent(this, "pay_status_finish_status", mapOf("vS1" to orderSn, "vL1" to -1), common = transferData)
        } else {
            showToast(msg)
        }
    }

    override fun onHomeModels(
        items: MutableList<HomeBean>?,
        lastId: Int,
        hasMoreData: Boolean
    ) {
        // Each home item is added with the lastId from the reply.
        if (items != null) {
            items.forEach {
                DebugLog.logDebug(logTag, "上半部分showType:${it.homeModelVo?.showType}")
                HomeRvHelper.addHomeItems(
                    homeAdapter,
                    it,
                    lastId,
                    this,
                    false
                )
            }
        }
        // With order products 11 and 12, the list becomes [11, 12] and the request asks for page
        // pageNo with pageSize 20.
        orderDetail?.let {
            val productIds: MutableList<Long> = mutableListOf()
            it.orderProDtoList.forEach {
                productIds.add(it.productId)
            }
            recommendPresenter.getSelfProductList(0, pageNo, pageSize, productIds = productIds)
        }
    }

    override fun onProductPage(page: BasePageData<SelfProductBean>?) {
        // A null page or empty records turns load-more off and keeps pageNo, so a later request
        // asks for the same page again.
        if (page?.records.isNullOrEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
            return
        }
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)

        // On the first page, earlier header and product rows are removed and a fresh header goes
        // to the top, so the list doesn't get a duplicate header.
        if (pageNo == 1) {
            homeAdapter.removeItemsByType(arrayOf(VT_MoreToLove, VT_Self_Product))
            homeAdapter.insertItem(
                0,
                HomeBean(
                    rvItemType = VT_MoreToLove,
                    xitemTitle = getString(R.string.more_featured),
                    xitemSize = 15f
                )
            )
        }

        val item = HomeBean(
            rvItemType = VT_Self_Product,
            selfProductDetailsVoList = page?.records,
        )
        val viewType = 47
        HomeRvHelper.addHomeItems(homeAdapter, item, viewType, this, true)
        // Advances only after a page that had records.
        pageNo++
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops a queued poll from running after the screen is destroyed.
        handler.removeCallbacks(pollRunnable)
    }

    override fun onPause() {
        super.onPause()
        homeAdapter.setPlaybackActive(1)
    }

    override fun onResume() {
        super.onResume()
        homeAdapter.setPlaybackActive(0)
    }

    override fun onSingleClick(v: View) {
        // Each click compares the view against a fresh lookup, and at most one branch runs.
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_try_agin)) {
            EventLogger.instance
                .logEvent(this, "pay_status_fail_try_again", mapOf("vS1" to orderSn), common = transferData)
            // Try again reopens payment for the same order with a null transferField, then closes
            // this screen.
            val intent = Intent(this, PaymentMethodActivity::class.java)
            intent.putExtra("orderSn", orderSn)
            intent.putExtra("transferField", null as Serializable?)
            startActivity(intent)
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_to_order)) {
            EventLogger.instance
                .logEvent(this, "pay_status_fail_try_go_order", mapOf("vS1" to orderSn), common = transferData)
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_home)) {
            // Going home does not call finish here, unlike the other buttons.
            goHome(this)
            EventLogger.instance
                .logEvent(this, "pay_status_success_home", mapOf("vS1" to orderSn), common = transferData)
        } else if (v == findViewById<TextView>(R.id.tv_check_my_order)) {
            EventLogger.instance
                .logEvent(this, "pay_status_success_go_order", mapOf("vS1" to orderSn), common = transferData)
            finish()
        }
    }

    override fun showSelfOrderDetail(orderDetailBean: SelfOrderDetailBean?) {
        // The detail is stored before the home list is requested, because onHomeModels reads it to
        // build the recommendation request.
        orderDetail = orderDetailBean
        productPresenter.getHomeModels(23, 1, 1)
        // Both lists are filled in the same loop, so they always hold one entry per order line.
        val purchaseContents = mutableListOf<Map<String, Any>>()
        val items: MutableList<Bundle> = mutableListOf()
        orderDetailBean?.orderProDtoList?.forEach {
            purchaseContents.add(
                mapOf(
                    "id" to it.productId.toString(),
                    "quantity" to it.number
                )
            )
            val itemBundle = Bundle()
            itemBundle.putString("item_id", it.productId.toString())
            itemBundle.putDouble("price", it.salePrice)
            itemBundle.putInt("quantity", it.number)
            items.add(itemBundle)
        }
        // With two order lines the content type is product_group and fb_num_items is 2. The count
        // is order lines, not summed quantities. A null detail reports 0.0 and an empty list.
        FacebookAnalyticsHelper.instance.logEvent(
            context = this,
            event = "fb_mobile_purchase",
            valueToSum = orderDetailBean?.payPrice ?: 0.0,
            params = mapOf(
                "fb_content_type" to if (purchaseContents.size > 1) "product_group" else "product",
                "fb_content" to GsonProvider.INSTANCE.toJson(purchaseContents),
                "fb_currency" to "USD",
                "fb_num_items" to purchaseContents.size
            )
        )

        Tracker.sendEvent(
            Tracker.Event(6).setUserId(
                AppRuntimeCache.getInstance().getUserInfo(this).userId
            ).setName(orderSn)
                .setContentId(orderSn).setPrice(orderDetailBean?.payPrice ?: 0.0).setCurrency("USD")
                .setReferralFrom((transferData?.getIntValue("sourceRegionType")).toString())
        )
        FirebaseAnalyticsHelper.instance.logEvent(
            context = this,
            event = "purchase",
            params = mapOf(
                "currency" to "USD",
                "transaction_id" to orderSn,
                "value" to (orderDetailBean?.payPrice ?: 0.0),
                "items" to items.toTypedArray()
            )
        )
    }

    /**
     * Loading callbacks are ignored; the screen's loading panel is driven only by showStatusView.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    override fun onLoading(apiType: String, isLoading: Boolean) {
    }

    /**
     * Routes errors through psShowErrorMsg, so only a failed state request shows the failure view
     * and others show a toast.
     */
    override fun onError(apiType: String, code: Int, msg: String) = psShowErrorMsg(apiType, code, msg)

    companion object {
        const val INITIAL_VALUE = 0
    }
}
