/*
 * Shows the detail page of one order, identified by the "orderSn" extra, and keeps it current by
 * polling. initData sets the layout. initListener reads the extra and builds the popup and product
 * adapter, which onViewReady then wires up, so those three must run in that order. refreshOrder
 * asks OrderDetailPresenter for the order, and showSelfOrderDetail redraws the page only when
 * orderStatus or unpaidStatus differ from lastOrderStatus and lastUnpaidStatus; otherwise it
 * re-posts refreshTask on handler, so those four members form one polling loop. onResume, the
 * ResultView and MessageView callbacks and an EventBus tag restart it by calling refreshOrder or
 * posting refreshTask.
 */
package com.valrenor.shopsave.activity.self.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.PayH5Activity
import com.valrenor.shopsave.activity.self.SelfChatActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.MsgEnvironmentBean
import com.valrenor.shopsave.bean.SelfOrderDetailBean
import com.valrenor.shopsave.bean.ShopsaveOrderProductDto
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2

import app.selforder.SelfProductSlideAdapter
import app.popup2.OptionPickerPopup
import app.search.history.ActivityActionListener
import app.dispatch.ActionClickListener
import app.click.DialogClickHandler
import app.click.ContextBinder
import app.order.CancelOrderCallback
import app.order.CancelOrderPresenter
import app.order.ConfirmReceiptPresenter
import app.order.MessageView
import app.order.OrderDetailPresenter
import app.order.ResultView
import app.order.SelfOrderDetailView
import app.intl.JumpHelper
import app.intl.OnSingleClickListener
import common.TextCountDownTimer
import com.bumptech.glide.Glide
import app.log.DebugLog
import app.event.IntObjectTag2
import app.network.ApiServiceFactory
import app.network.GsonProvider
import adapter.base.BaseListAdapter
import analytics.EventLogger
import org.greenrobot.eventbus.EventBus
import unnamed.SharedPrefsUtil

import java.io.Serializable
import java.util.LinkedHashMap

import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.valrenor.shopsave.utils.help.completeDoubleDigits
import com.valrenor.shopsave.utils.help.getImageUrl
import com.valrenor.shopsave.utils.help.getSelfOrderStatus
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**
 * Implements the view interfaces the presenters report to: SelfOrderDetailView receives the loaded
 * order, ResultView and MessageView receive outcomes of other actions, and the psShow* overrides
 * route loading and error state by apiType.
 */
class SelfOrderDetailsActivity : BaseActivity(), OnSingleClickListener, SelfOrderDetailView,
    ResultView, MessageView {
    companion object {
        /**
         * The orderSn passed here must be non-empty, because initListener shows a toast and
         * finishes the activity otherwise; pushData travels under the "transferField" key.
         */
        fun start(context: Context, orderSn: String, pushData: JSONObject?) {
            val intent = Intent(context, SelfOrderDetailsActivity::class.java)
            intent.putExtra("orderSn", orderSn)
            intent.putExtra("transferField", pushData)
            context.startActivity(intent)
        }
    }

    /**
     * Bound to the main looper so refreshTask runs on the UI thread; refreshOrder removes any
     * pending refreshTask before loading, so a new load replaces a scheduled one instead of adding
     * a second.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned in initListener, which must happen before onViewReady or showSelfOrderDetail touch
     * it.
     */
    lateinit var mSelfProductRvAdapter: SelfProductSlideAdapter
    /**
     * The last order drawn by showSelfOrderDetail; while it is still null, the share click, the
     * view-payment click and showLogistics do nothing.
     */
    var orderDetail: SelfOrderDetailBean? = null

    /**
     * Needs initListener to have run first: mCancelOrderPop and mSelfProductRvAdapter are lateinit
     * and would throw UninitializedPropertyAccessException here otherwise.
     */
    override fun onViewReady() {
        // These three views are the ones onSingleClick compares against to choose an action.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this);
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this);
        findViewById<TextView>(R.id.tv_order_id_value).setOnClickListener(this);

        // This is the error view that psShowErrorMsg shows when the detail request fails.
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener(ActivityActionListener(this))
        mCancelOrderPop.listener = object : OptionPickerPopup.OnOptionSelectedListener {
            override fun onOptionSelected(position: Int, content: String) {
                // Stops polling while the cancel request runs, so a scheduled reload does not fire
                // meanwhile; polling restarts only when something calls refreshOrder again, such
                // as showResult.
                handler.removeCallbacks(refreshTask)

                // cancel the order with the reason picked at this position
                val presenter = orderActionPresenter
                // The reason is sent as its zero-based position in the popup, so picking the third
                // option sends index 2; reordering the popup's options changes what the server
                // receives.
                val params: MutableMap<String, Any> = LinkedHashMap()
                params["orderSn"] = mOrderSn
                params["index"] = position
                val request = ApiServiceFactory.getService(presenter.context).postCancelOrder(params)
                // The request is bound to the presenter's context before subscribing, and
                // CancelOrderCallback receives the presenter, the chosen position and that
                // context.
                ContextBinder.bindContext(presenter.context, "context", presenter.context, request)
                    .subscribe(CancelOrderCallback(presenter, position, presenter.context))
            }
        }
        // Tapping a product opens its page through JumpHelper with the product id as gp1; data!!
        // throws if the adapter passes a null item.
        mSelfProductRvAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<ShopsaveOrderProductDto?> {
            override fun onItemClick(position: Int, data: ShopsaveOrderProductDto?) {
                val jump = Jump(
                    jumpType = 4, pageId = "40", gp1 = data!!.productId.toString()
                )
                JumpHelper.jump(
                    jump, this@SelfOrderDetailsActivity,
                    exposureBean = ExposureBean(regionType = 28)
                )
            }
        })
    }

    /**
     * Only shows the loading frame; the request itself starts from onResume through refreshOrder,
     * and showSelfOrderDetail hides the frame again.
     */
    override fun onDataLoaded() {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
    }

    override fun initListener() {
        // A missing extra becomes an empty string, so the check below catches both null and empty.
        mOrderSn = intent.getStringExtra("orderSn") ?: ""

        if (TextUtils.isEmpty(mOrderSn)) {
            showToast(getString(R.string.poolx_work_product))
            finish()
            return
        }
        // Registered only after the orderSn check passes; eventBusResult receives tags only while
        // registered, and onDestroy unregisters.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.tv_back).setText(getString(R.string.poolx_account_order_detail_title))
        findViewById<ImageView>(R.id.iv_fun1).setImageResource(R.drawable.icon_share)
        findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(this)
        // The popup is created before the adapter because the adapter takes it as a constructor
        // argument, and onViewReady later attaches the option listener to this same instance.
        mCancelOrderPop = OptionPickerPopup(this, this, findViewById<TextView>(R.id.tv_back))
        mSelfProductRvAdapter = SelfProductSlideAdapter(this,2,mCancelOrderPop)

        findViewById<RecyclerView>(R.id.rv).adapter = mSelfProductRvAdapter
        // Only the fixed labels are set here; the values beside them are filled by
        // showSelfOrderDetail.
        findViewById<TextView>(R.id.tv_order_status).text = getString(R.string.poolx_account_order_status) + ":"
        findViewById<TextView>(R.id.tv_order_id).text = getString(R.string.poolx_account_order_order_number) + ":"
        findViewById<TextView>(R.id.tv_order_time).text = getString(R.string.poolx_account_order_product_time) + ":"

        findViewById<TextView>(R.id.tv_order_pay_time).text = getString(R.string.poolx_account_payment_time) + ":"

        findViewById<TextView>(R.id.tv_summary_subtotal).text = getString(R.string.poolx_product_price) + ":"

        findViewById<TextView>(R.id.tv_summary_shipping).text = getString(R.string.poolx_account_payment_shipping) + ":"
        findViewById<TextView>(R.id.tv_summary_coupon).text = getString(R.string.poolx_account_manager_coupon) + ":"
        findViewById<TextView>(R.id.tv_summary_total).text = getString(R.string.poolx_account_payment_total) + ":"

    }

    override fun initData() {
        // Must run before any findViewById call in this class, since every view lookup here
        // depends on this layout.
        setContentView(R.layout.activity_self_order_details)
    }

    var mOrderSn: String = ""
    /**
     * The presenters are created once per activity instance during field initialization, each
     * given this activity for both constructor arguments.
     */
    val detailPresenter = OrderDetailPresenter(this, this)
    val orderActionPresenter = CancelOrderPresenter(this, this)

    val confirmReceiptPresenter = ConfirmReceiptPresenter(this, this)

    /**
     * Removing the pending task first means each call (onResume, showResult, showMessage, the 8004
     * event) leads to exactly one new request instead of a queued extra reload.
     */
    fun refreshOrder() {
        handler.removeCallbacks(refreshTask)
        detailPresenter.loadOrderDetail(mOrderSn)
    }

    /**
     * Posted with a 10 s delay when a reload finds nothing changed, and with 3 s after drawing
     * some unpaid states; onDestroy removes it.
     */
    val refreshTask = object : Runnable {
        override fun run() {
            refreshOrder()
        }
    }

    override fun showSelfOrderDetail(selfOrderDetailBean: SelfOrderDetailBean?) {
        // The frame is hidden before the null check, so a null result ends with a toast and
        // finish() instead of a stuck loader.
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
        if (selfOrderDetailBean == null) {
            showToast(getString(R.string.poolx_work_toast_error))
            finish()
            return
        }
        // nothing changed since the last load: poll again later
        if (lastOrderStatus == selfOrderDetailBean.orderStatus && lastUnpaidStatus == selfOrderDetailBean.unpaidStatus) {
            // Trace: after onResume the last values are -1/-1, so the first load draws; if it
            // draws orderStatus 0 with unpaidStatus 0, a poll follows in 3 s, finds 0/0 again and
            // lands here, so later polls run every 10 s until either value changes.
            handler.postDelayed(refreshTask, 10000)
            DebugLog.logInfo(logTag,"订单详情状态一样")
            return
        }

        // The bean and the status pair are stored before drawing, so the next poll compares
        // against this render.
        orderDetail = selfOrderDetailBean
        lastOrderStatus = orderDetail!!.orderStatus
        lastUnpaidStatus = orderDetail!!.unpaidStatus
        var status = lastOrderStatus
        var orderId = orderDetail!!.orderId
        var orderNum = orderDetail!!.ordernum
        // The adapter receives status, orderId and ordernum before its items are replaced at the
        // end of this method.
        mSelfProductRvAdapter.apply {
            orderStatus = status
            id = orderId
            page = orderNum
        }
        var hasCountDown = false
        findViewById<TextView>(R.id.tv_order_status_value).apply {
            setTextColor(Color.parseColor("#0091FF"))
            text = getSelfOrderStatus(
                this@SelfOrderDetailsActivity,
                selfOrderDetailBean.orderStatus
            )

        }
        findViewById<TextView>(R.id.tv_order_id_value).text = selfOrderDetailBean.ordernum


        findViewById<TextView>(R.id.tv_order_time_value).text =
            selfOrderDetailBean.formatOrderTime

        findViewById<TextView>(R.id.tv_adres_phone).text =
            StringBuilder().append('(')
                .append(selfOrderDetailBean.phoneNumberView)
                .append(')')
                .append(selfOrderDetailBean.phone)
                .toString()

        findViewById<TextView>(R.id.tv_adres_post_code).text =
            selfOrderDetailBean.zipCode
        findViewById<TextView>(R.id.tv_adres_name).text =
            selfOrderDetailBean.name

        // Joins address, street, area, city and province with commas and skips empty parts; for
        // example, an empty address and area with street "A", city "C" and province "P" gives
        // "A,C,P".
        val sb = StringBuilder()
        orderDetail?.apply {
            sb.append(address)
            if (!TextUtils.isEmpty(street)) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",")
                }
                sb.append(street)
            }
            if (!TextUtils.isEmpty(area)) {
                if (sb.isNotEmpty()) sb.append(",")
                sb.append(area)
            }
            if (!TextUtils.isEmpty(city)) {
                if (sb.isNotEmpty()) sb.append(",")
                sb.append(city)
            }
            if (!TextUtils.isEmpty(province)) {
                if (sb.isNotEmpty()) sb.append(",")
                sb.append(province)
            }
        }
        findViewById<TextView>(R.id.tv_adres_info).text = sb.toString()


        // The pay-time row shows only when formatPayTime is non-empty; orderStatus 3 hides it
        // further down regardless.
        if (TextUtils.isEmpty(selfOrderDetailBean.formatPayTime)) {
            findViewById<TextView>(R.id.tv_order_pay_time).visibility = View.GONE
            findViewById<TextView>(R.id.tv_order_pay_time_value).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_order_pay_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_order_pay_time_value).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_order_pay_time_value).text =
                selfOrderDetailBean.formatPayTime
        }

        // The subtotal uses formatPayPrice while the total uses formatTotalPrice, each with the
        // currency prefixed and no space between.
        findViewById<TextView>(R.id.tv_summary_subtotal_value).text =
            "${selfOrderDetailBean.currency}${selfOrderDetailBean.formatPayPrice}"

        findViewById<TextView>(R.id.tv_summary_total_value).text =
            "${selfOrderDetailBean.currency}${selfOrderDetailBean.formatTotalPrice}"

        // The promotion row shows only for an amount that is non-empty and not "0" or "0.00", and
        // it is drawn as a deduction: currency "$" with "5.00" gives "-$5.00".
        if (!TextUtils.isEmpty(selfOrderDetailBean.formatPromotionPrice) && selfOrderDetailBean.formatPromotionPrice != "0"
            && selfOrderDetailBean.formatPromotionPrice != "0.00"
        ) {
            findViewById<TextView>(R.id.tv_summary_promotion).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_summary_promotion_value).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.tv_summary_promotion_value).text =
                StringBuilder().append('-')
                    .append(selfOrderDetailBean.currency)
                    .append(selfOrderDetailBean.formatPromotionPrice)
                    .toString()
        } else {
            findViewById<TextView>(R.id.tv_summary_promotion).visibility = View.GONE
            findViewById<TextView>(R.id.tv_summary_promotion_value).visibility =
                View.GONE
        }

        // Shipping shows for any non-empty freight, including "0.00", unlike the promotion and
        // coupon rows.
        if (TextUtils.isEmpty(selfOrderDetailBean.formatFreight)) {
            findViewById<TextView>(R.id.tv_summary_shipping).visibility = View.GONE
            findViewById<TextView>(R.id.tv_summary_shipping_value).visibility =
                View.GONE
        } else {
            findViewById<TextView>(R.id.tv_summary_shipping).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_summary_shipping_value).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.tv_summary_shipping_value).text =
                "${selfOrderDetailBean.currency}${selfOrderDetailBean.formatFreight}"
        }

        // Same rule as the promotion row: hidden when the value is empty, "0" or "0.00", and
        // otherwise prefixed with '-' and the currency.
        if (!TextUtils.isEmpty(selfOrderDetailBean.formatCouponPrice) && selfOrderDetailBean.formatCouponPrice != "0"
            && selfOrderDetailBean.formatCouponPrice != "0.00"
        ) {
            findViewById<TextView>(R.id.tv_summary_coupon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_summary_coupon_value).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_summary_coupon_value).text =
                StringBuilder().append('-')
                    .append(selfOrderDetailBean.currency)
                    .append(selfOrderDetailBean.formatCouponPrice)
                    .toString()
        } else {
            findViewById<TextView>(R.id.tv_summary_coupon).visibility = View.GONE
            findViewById<TextView>(R.id.tv_summary_coupon_value).visibility = View.GONE
        }

        // Every status-dependent view is hidden and product images are turned off first, so the
        // when below only turns on what its case needs; without this, views from an earlier render
        // would stay visible after a status change.
        findViewById<LinearLayout>(R.id.ll_logistics).visibility = View.GONE
        findViewById<TextView>(R.id.tv_order_tips).visibility = View.GONE
        findViewById<TextView>(R.id.tv_comfirm_delivery).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_pay).visibility = View.GONE
        findViewById<TextView>(R.id.tv_bt).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        mSelfProductRvAdapter.imagesVisible = false
        // The shipped timer rewrites tv_order_tips on every tick, so it is stopped before another
        // status can set its own tips text.
        shippedTimer?.cancel()
        // An orderStatus outside 0–5, or an unpaidStatus outside 0–4 under orderStatus 0, leaves
        // all these views hidden, and no poll is scheduled from here.
        when (selfOrderDetailBean.orderStatus) {
            0 -> {
                // Cases 0, 1 and 4 re-post refreshTask after 3 s and so keep polling; cases 2 and
                // 3 do not and wait for a refreshOrder caller.
                when (selfOrderDetailBean.unpaidStatus) {
                    0 -> {
                        hasCountDown = true
                        findViewById<TextView>(R.id.tv_order_tips).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_order_tips).text =
                            "*" + getString(R.string.poolx_account_payment_expire)
                        mSelfProductRvAdapter.imagesVisible = true
                        // With true, the bottom button shows the pay-now text and opens
                        // PaymentMethodActivity.
                        showBottomButton(true)
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility =
                            View.VISIBLE
                        handler.postDelayed(refreshTask, 3000)
                    }

                    1 -> {
                        hasCountDown = true
                        findViewById<TextView>(R.id.tv_order_tips).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_order_tips).text =
                            "*" + getString(R.string.poolx_account_payment_expire)
                        mSelfProductRvAdapter.imagesVisible = true
                        // Here the bottom button shows the view-payment text followed by localName
                        // and opens PayH5Activity, while the pay row below still offers the change
                        // link.
                        showBottomButton(false)
                        showPayMethod(true)
                        handler.postDelayed(refreshTask, 3000)
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility =
                            View.VISIBLE
                    }

                    2 -> {
                        hasCountDown = true
                        findViewById<TextView>(R.id.tv_order_tips).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_order_tips).text =
                            "*" + getString(R.string.poolx_account_order_review)
                        mSelfProductRvAdapter.imagesVisible = true

                        showBottomButton(true)

                        showPayMethod(true)
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility =
                            View.VISIBLE
                    }

                    3 -> {
                        hasCountDown = true
                        findViewById<TextView>(R.id.tv_order_tips).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_order_tips).text =
                            "*" + getString(R.string.poolx_account_payment_expire)
                        mSelfProductRvAdapter.imagesVisible = true
                        showBottomButton(true)
                        showPayMethod(true)
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                    }

                    // This is the only unpaid case with no countdown, no bottom bar and no change
                    // link.
                    4 -> {
                        findViewById<TextView>(R.id.tv_order_tips).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_order_tips).text =
                            "*" + getString(R.string.poolx_account_payment_confirming)
                        mSelfProductRvAdapter.imagesVisible = false
                        showPayMethod(false)
                        handler.postDelayed(refreshTask, 3000)
                    }
                }
            }

            1 -> {
                findViewById<TextView>(R.id.tv_order_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_order_tips).text =
                    "*" + getString(R.string.poolx_account_order_review)
                showPayMethod(false)
            }

            2 -> {
                findViewById<TextView>(R.id.tv_order_tips).visibility = View.VISIBLE
                // shippedTimestamp is passed to CountDownTimer as a duration in milliseconds; its
                // onTick supplies the tips text, which this case does not set itself.
                shippedTimer?.cancel()
                shippedTimer = OrderCountdownTimer(selfOrderDetailBean.shippedTimestamp)
                shippedTimer?.start()
                showPayMethod(false)
                showLogistics()
                findViewById<TextView>(R.id.tv_comfirm_delivery).visibility = View.VISIBLE
                // The listener is set again on each render of this status, and the dialog's clicks
                // go to DialogClickHandler.
                findViewById<TextView>(R.id.tv_comfirm_delivery).setSingleClickListener(block = {
                        showAlertDialog(
                            "",
                            getString(R.string.confirm_the_receipt_of_goods_tips),
                            getString(R.string.poolx_alert_confirm_receipt_tip),
                            getString(R.string.poolx_alert_confirm_receipt_confirm),
                            DialogClickHandler(this@SelfOrderDetailsActivity),
                            null,
                            true
                        )
                    })
            }

            3 -> {
                // This is the only status that hides the pay-time row even when formatPayTime is
                // set.
                findViewById<TextView>(R.id.tv_order_pay_time).visibility = View.GONE
                findViewById<TextView>(R.id.tv_order_pay_time_value).visibility = View.GONE
            }

            4 -> {
                findViewById<TextView>(R.id.tv_order_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_order_tips).text =
                    "*" + getString(R.string.poolx_order_status_received)
                showPayMethod(false)
                showLogistics()
            }

            5 -> {
                findViewById<TextView>(R.id.tv_order_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_order_tips).text =
                    "*" + getString(R.string.poolx_order_status_completed)
                showPayMethod(false)
                showLogistics()
            }
        }

        // Only orderStatus 0 with unpaidStatus 0–3 sets hasCountDown; abs() passes the magnitude
        // of timestamp, so -60000 becomes 60000.
        if (hasCountDown) {
            countdownTimer?.cancel()
            countdownTimer = TextCountDownTimer(abs(selfOrderDetailBean.timestamp),findViewById<TextView>(R.id.tv_countdown))
            countdownTimer?.start()
        }
        // Items are replaced last, after imagesVisible and the status fields on the adapter have
        // been set for this render.
        mSelfProductRvAdapter.clearItems()
        mSelfProductRvAdapter.addAll(selfOrderDetailBean.orderProDtoList)

    }

    /**
     * -1 marks "nothing drawn yet" and forces the next load to draw; onResume and the view-payment
     * click reset both values to it.
     */
    var lastOrderStatus = -1
    var lastUnpaidStatus = -1
    /**
     * Created in initListener; onViewReady sets its option listener and the product adapter
     * receives the same instance.
     */
    lateinit var mCancelOrderPop: OptionPickerPopup

    override fun psShowLoading(
        apiType: String,
        isLoading: Boolean
    ) {
        // Requests with apiType "self/order/detail" get no loading dialog, because their state is
        // shown through the frame; every other request shows a dialog while isLoading.
        if (apiType != "self/order/detail") {
            showLoadingDialogWithDefaults(isLoading)
        }
    }

    var countdownTimer: TextCountDownTimer? = null
    var shippedTimer: OrderCountdownTimer? = null
    /**
     * Resetting both last values makes the reload started here draw in full even when nothing
     * changed, for example after returning from a payment screen.
     */
    override fun onResume() {
        super.onResume()
        handler.removeCallbacks(refreshTask)
        lastOrderStatus = -1
        lastUnpaidStatus = -1
        refreshOrder()
    }

    /**
     * Shows tv_bt in one of two modes; the showPay value captured by the click lambda decides
     * which screen opens.
     */
    fun showBottomButton(showPay: Boolean) {
        findViewById<TextView>(R.id.tv_bt).visibility = View.VISIBLE
        if (showPay) {
            findViewById<TextView>(R.id.tv_bt).text =
                getString(R.string.poolx_account_payment_now)
        } else {
            findViewById<TextView>(R.id.tv_bt).text =
                getString(R.string.poolx_account_payment_view_payment) + " " + orderDetail?.localName
        }
        // Each call replaces the previous click listener, so the mode from the latest render
        // applies.
        findViewById<TextView>(R.id.tv_bt).setSingleClickListener(block = {
                if (showPay) {
                    PaymentMethodActivity.start(
                        this@SelfOrderDetailsActivity,
                        mOrderSn,
                        null
                    )
                    EventLogger.instance.logEvent(this@SelfOrderDetailsActivity,"self_od_pay_now", mapOf("vS1" to mOrderSn, "vL1" to
                            (orderDetail?.orderStatus?:-1)))
                } else {
                    orderDetail?.apply {
                        // Polling stops and both last values reset before the pay page opens, so
                        // the reload after return draws anew.
                        handler.removeCallbacks(refreshTask)
                        lastOrderStatus = -1
                        lastUnpaidStatus = -1
                        PayH5Activity.startPayH5(
                            this@SelfOrderDetailsActivity,
                            "",
                            callbackUrl,
                            mOrderSn
                        )
                        EventLogger.instance.logEvent(this@SelfOrderDetailsActivity,"self_od_view_pay", mapOf("vS1" to mOrderSn, "vS2" to localName, "vL1" to
                                orderStatus))
                    }

                }
            })

    }

    /**
     * Dispatches by comparing the clicked view with the three views registered in onViewReady.
     */
    override fun onSingleClick(view: View) {
        when (view) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }

            findViewById<ImageView>(R.id.iv_fun1) -> {
                orderDetail?.apply {
                    // The order number and order time go into a MsgEnvironmentBean that is sent as
                    // JSON under "data"; nothing happens before the first successful load because
                    // orderDetail is still null.
                    val msgEnv = MsgEnvironmentBean(3, mOrderSn, formatOrderTime)
                    var data = GsonProvider.INSTANCE.toJson(msgEnv)
                    val intent = Intent(this@SelfOrderDetailsActivity, SelfChatActivity::class.java)
                    intent.putExtra("data", data)
                    intent.putExtra("categoryType", 2)

                    intent.putExtra("transferField", null as Serializable?)
                    startActivity(intent)
                    EventLogger.instance.logEvent(this@SelfOrderDetailsActivity,"self_od_chat", mapOf("vS1" to mOrderSn, "vL1" to
                            (orderDetail?.orderStatus?:-1)))
                }
            }

            findViewById<TextView>(R.id.tv_order_id_value) -> {
                this.showToast(getString(R.string.poolx_account_order_copiedOder))
                val value =
                    findViewById<TextView>(R.id.tv_order_id_value).text.toString()
                // The copied order number is also saved under the "9last_copy_data" key before it
                // goes to the clipboard.
                SharedPrefsUtil.put(this, "9last_copy_data", value)
                // 获取ClipboardManager实例
                val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 创建一个ClipData用于存放要复制的文本
                val clip = ClipData.newPlainText("simple text", value)
                // 设置主要剪贴数据
                clipboard.setPrimaryClip(clip)
            }
        }
    }


    /**
     * Shows the done toast, reloads the order and logs number as vL2 together with the current
     * status.
     */
    override fun showResult(err: String, number: Int) {
        showToast(getString(R.string.poolx_work_toast_done))
        refreshOrder()
        EventLogger.instance.logEvent(this@SelfOrderDetailsActivity,"self_od_cancel_order", mapOf("vS1" to mOrderSn, "vL2" to number, "vL1" to
                (orderDetail?.orderStatus?:-1)))
    }

    /**
     * Ignores resultCode and always passes ACTIVITY_NEED_LOGIN_FINISH to the base class.
     */
    override fun checkLoginState(resultCode: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun psShowErrorMsg(
        apiType: String,
        errorCode: Int,
        msg: String
    ) {
        // Detail-load errors replace the page with the frame's error view; errors from any other
        // request only show a toast.
        if (apiType == "self/order/detail") {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
        } else {
            showToast(msg)
        }
    }

    /**
     * Shows a fixed confirm-done toast and reloads the order.
     */
    override fun showMessage(message: String) {
        showToast(getString(R.string.poolx_account_payment_confirm_done))
        refreshOrder()
    }

    /**
     * Stops both timers and any pending poll, so none of them touches views after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        countdownTimer?.cancel()
        shippedTimer?.cancel()
        handler.removeCallbacks(refreshTask)
    }

    /**
     * Clears ll_logistics on each call so repeated renders do not stack rows; one tracking row is
     * added only when isPackage is 1, and otherwise the container stays hidden from the reset in
     * showSelfOrderDetail.
     */
    fun showLogistics() {
        findViewById<LinearLayout>(R.id.ll_logistics).removeAllViews()
        orderDetail?.takeIf { it.isPackage == 1 }?.let {
            findViewById<LinearLayout>(R.id.ll_logistics).visibility =
                View.VISIBLE
            val itemView =
                LayoutInflater.from(this).inflate(R.layout.item_order_tracking, null)
            val llContent = itemView.findViewById<TextView>(R.id.tv_name)
            itemView.setOnClickListener(ActionClickListener(this))
            findViewById<LinearLayout>(R.id.ll_logistics).addView(itemView)
        }
    }

    /**
     * Fills the pay row with localLogo, resolved through getImageUrl, and localName; the change
     * link and its click to PaymentMethodActivity work only when showChange is true, and each call
     * replaces the row's click listener.
     */
    fun showPayMethod(showChange: Boolean) {
        findViewById<LinearLayout>(R.id.ll_pay).visibility = View.VISIBLE
        Glide.with(this@SelfOrderDetailsActivity)
            .load(
                getImageUrl(
                    orderDetail?.localLogo,
                    this@SelfOrderDetailsActivity
                )
            )
            .into(findViewById<ImageView>(R.id.iv_pay_method))
        findViewById<TextView>(R.id.tv_pay_method).apply {
            text = orderDetail?.localName
        }
        if (showChange) {
            findViewById<TextView>(R.id.tv_pay_change).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_pay_change).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.ll_pay).setSingleClickListener(block = {
                if (showChange) {
                    PaymentMethodActivity.start(
                        this@SelfOrderDetailsActivity,
                        mOrderSn,
                        null
                    )

                    EventLogger.instance.logEvent(this@SelfOrderDetailsActivity,"self_od_change_pay", mapOf("vS1" to mOrderSn, "vL1" to
                            (orderDetail?.orderStatus?:-1)))
                }
            })
    }

    /**
     * Tag value 8004 posts refreshTask on the handler; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectTag2) {
        when (eTag.value) {
            8004 -> {
                handler.post(refreshTask)
            }
        }
    }

    /**
     * Counts down from the given milliseconds, one tick per second by default, and rewrites
     * tv_order_tips on each tick from orderDetail's numberPackages.
     */
    inner class OrderCountdownTimer(
        millisInFuture: Long,
        countDownInterval: Long = 1000L
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Example: 90061000 ms left gives totalSeconds 90061, days 1, hours 3661/3600 = 1,
            // minutes 61/60 = 1 and seconds 1.
            val totalSeconds = millisUntilFinished / 1000
            val days = totalSeconds / (24 * 3600)
            val hours = (totalSeconds % (24 * 3600)) / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60
            val dayMark =
                if (days > 1) getString(R.string.day) else getString(R.string.days)
            // The day part is left out when days is zero, so under one day only the hours, minutes
            // and seconds show.
            val dayString = if (days <= 0) "" else "$days $dayMark"
            orderDetail?.apply {
                // With two or more packages, the order_shipped_time_tips2 text formatted with the
                // package count comes before the time text.
                if (numberPackages >= 2) {
                    findViewById<TextView>(R.id.tv_order_tips).text =
                        StringBuilder().append('*')
                            .append(String.format(getString(R.string.order_shipped_time_tips2), numberPackages))
                            .append(
                                String.format(
                                    getString(R.string.order_shipped_time_tips),
                                    " " + dayString + " " + completeDoubleDigits(
                                        hours
                                    ) + " : " + completeDoubleDigits(minutes) + " : " + completeDoubleDigits(
                                        seconds
                                    )
                                )
                            )
                            .toString()
                } else {
                    findViewById<TextView>(R.id.tv_order_tips).text =
                        "*" + String.format(
                            getString(R.string.order_shipped_time_tips),
                            " " + dayString + " " + completeDoubleDigits(hours) + " : " + completeDoubleDigits(
                                minutes
                            ) + " : " + completeDoubleDigits(
                                seconds
                            )
                        )
                }
            }

        }

        override fun onFinish() {
        }
    }
}
