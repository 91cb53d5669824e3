/*
 * Shows the payment methods for one order, lets the user pick one, and starts the payment.
 * initListener reads orderSn and builds the list adapter. onDataLoaded shows the loading frame and
 * asks listPresenter for the methods, which arrive in showPayList or, on failure, in
 * psShowErrorMsg. A tap on place_order submits the selected method, either through payPresenter or
 * through an email input dialog. The payment ends in onPayResult, which opens the web payment
 * page, or in showPayRequest, which shows the status screen or a toast. The adapter is lateinit,
 * so initListener must run before showPayList or a click uses it.
 */
package com.valrenor.shopsave.activity.self.order

import app.selforder.PaymentMethodAdapter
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
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.PayH5Activity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.PayBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import app.dispatch.PaymentResultHandler
import app.intl.OnSingleClickListener
import app.order.PayListView
import app.order.PayTypePresenter
import app.order.PayView
import app.order.PaymentPresenter
import java.io.Serializable

class PaymentMethodActivity : BaseActivity(),OnSingleClickListener, PayListView, PayView {
    @JvmField
    var orderSn = ""
    /**
     * Assigned only in initListener; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSelfPaymentMethodRvAdapter: PaymentMethodAdapter
    /**
     * The activity is passed in twice. Results come back through the PayListView and PayView
     * overrides below.
     */
    val listPresenter = PayTypePresenter(this, this)
    val payPresenter = PaymentPresenter(this, this)

    override fun initData() {
        setContentView(R.layout.activity_payment_method)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.place_order).setOnClickListener(this)
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener(ActivityListener(this))
    }
    override fun onDataLoaded() {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
        listPresenter.loadPayTypes(orderSn)
    }

    override fun initListener() {
        // A missing extra becomes an empty string, which the check below rejects by closing the
        // screen.
        orderSn = intent.getStringExtra("orderSn") ?: ""

        if (TextUtils.isEmpty(orderSn)) {
            showToast(getString(R.string.no_picture))
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.pay_method_title)
        mSelfPaymentMethodRvAdapter = PaymentMethodAdapter(this, orderSn, transferData)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mSelfPaymentMethodRvAdapter
    }

    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        // The list request is excluded because its progress is shown in the LoadingFrameLayout2
        // (showLoading in onDataLoaded, hide in showPayList). All other calls, such as the payment
        // submit, use the dialog.
        if (apiType != "dlocal/type/getList") {
            showLoadingDialogWithDefaults(isLoading)
        }
    }

    override fun onPayResult(pay: PayBean, url: String?) {
        // A null or empty url only toasts and keeps this screen open, so the user can pick again.
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.banner_no_link))
            return
        }

        if (pay.isLoadding == 1) {
            val intent = Intent(this, PayH5Activity::class.java)
            intent.putExtra("title", "")
            intent.putExtra("link", url)
            intent.putExtra("orderSn", orderSn)
            intent.putExtra("transferField", null as Serializable?)
            intent.putExtra("mOrderConfirmBeanString", "")
            startActivity(intent)
        } else {
            val intent = Intent(this, PayH5Activity::class.java)
            intent.putExtra("title", "")
            intent.putExtra("link", url)
            intent.putExtra("orderSn", orderSn)
            intent.putExtra("transferField", null as Serializable?)
            intent.putExtra("mOrderConfirmBeanString", "")
            startActivity(intent)
        }
        // Logs a success with the order number, status value 1 and the method id; showPayRequest
        // logs failures with value 2.
        EventLogger.instance.logEvent(
            this, "pay_api_cash_pay", mapOf(
                Pair(
                    "",
                    orderSn
                ), Pair("", 1), Pair(
                    "",
                    pay.id
                )
            ), common = transferData
        )
        // Finishing after startActivity removes the picker, so going back from the payment page
        // skips it.
        finish()
    }

    /**
     * 获取支付方式
     */
    override fun showPayList(
        payList: List<PayBean>?
    ) {
        // The loader is hidden before the empty check, so it is gone in both branches.
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()

        if (payList == null || payList.isEmpty()) {
            showToast(getString(R.string.banner_no_link))
            finish()
            return
        }
        // Clearing first means a repeated load replaces the rows instead of appending to them.
        mSelfPaymentMethodRvAdapter.clearItems()
        // Every method flagged isDefault == 1 is preselected. If several are flagged, the click
        // handler takes the last of them.
        for (pay in payList) {
            if (pay.isDefault == 1) {
                pay.isSelect = true
            }
        }
        mSelfPaymentMethodRvAdapter.addAll(payList)

        EventLogger.instance.logEvent(this, "pay_api_getlist", mapOf(
            Pair(
                "",
                orderSn
            ), Pair("", 1)
        ), common = transferData)
    }


    override fun psShowErrorMsg(apiType: String, code: Int, message: String) {
        // Errors go through showPayRequest with null data, so a failed payment logs payId 0L.
        showPayRequest(apiType, code, message, null)
    }

    override fun onSingleClick(view: View) {
        // Each click compares the view against a fresh findViewById lookup.
        if (view == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (view == findViewById<TextView>(R.id.place_order)) {
            // the last selected method wins
            var selectedPay: PayBean? = null
            // The whole list is scanned, so with A and C both selected, C is used.
            for (pay in mSelfPaymentMethodRvAdapter.items) {
                if (pay.isSelect) {
                    selectedPay = pay
                }
            }

             if (selectedPay == null) {
                showToast(getString(R.string.pay_method_choose_tip))
                return
            }
            // Methods that need an email confirmation stop here. The input dialog's
            // PaymentResultHandler holds the chosen method, and no submit happens on this path.
            if (selectedPay.isEmailConfirm == 1) {
                showInputDialog(true, "", getString(R.string.pay_input_email_tips), getString(R.string.confirm), "", "", "",
                    PaymentResultHandler(this, selectedPay)
                )
                return
            }
            // The first argument is 0 when isSaveDetails is true and 1 otherwise.
            payPresenter.submitPayment(
                if (selectedPay.isSaveDetails) 0 else 1, orderSn, selectedPay.id, selectedPay, ""
            )
        }
    }

    override fun showPayRequest(apiType: String, code: Int, msg: String, data: Map<String, Any?>?) {

        // A list failure shows the error state in the loader, whose error click was wired in
        // onViewReady.
        if (apiType == "dlocal/type/getList") {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
            EventLogger.instance.logEvent(this, "pay_api_getlist", mapOf(
                Pair(
                    "",
                    orderSn
                ), Pair("", 2), Pair(
                    "",
                    msg
                )
            ), common = transferData)

        } else if (apiType == "dlocal/cash/pay") {
            EventLogger.instance.logEvent(this, "pay_api_cash_pay", mapOf(
                Pair("", orderSn),
                Pair("", 2),
                Pair("", msg),
                Pair("", data?.get("payId") ?: 0L)
            ), common = transferData)
            // Code 40021 only toasts and keeps the picker open. Any other payment error opens
            // PayStatusActivity with showStatus 0 and closes this screen.
            if (code == 40021) {
                showToast(msg)
            } else {
                val intent = Intent(this, PayStatusActivity::class.java)
                intent.putExtra("orderSn", orderSn)
                intent.putExtra("showStatus", 0)
                intent.putExtra("transferField", transferData)
                startActivity(intent)
                finish()
            }
        } else {
            showToast(msg)
        }
    }


    /**
     * Delegates to psShowLoading, so the same apiType filter applies.
     */
    override fun showPayStatus(apiType: String, isLoading: Boolean) = psShowLoading(apiType, isLoading)

    companion object {
        // Only orderSn is read by this class. transferField is put under the same key the other
        // screens in this document use.
        fun start(context: Context, orderSn: String, transferField: JSONObject?) {
            val intent = Intent(context, PaymentMethodActivity::class.java)
            intent.putExtra("orderSn", orderSn)
            intent.putExtra("transferField", transferField)
            context.startActivity(intent)
        }
    }
}
