/*
 * Submits a cash payment for an order and reports the outcome to a PayView. submitPayment first
 * logs an add-payment-info event to Facebook analytics and a Kochava event named by the order
 * number, then posts the payment parameters. The observer passes the chosen PayBean and the
 * returned string to onPayResult. On error it hands the view the same parameter map that was sent.
 */
package app.order

import android.content.Context
import analytics.FacebookAnalyticsHelper
import app.config.AppRuntimeCache
import app.network.ApiServiceFactory
import app.network.BaseObserver
import app.network.LifecycleBinder
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.PayBean
import com.kochava.base.Tracker

class PaymentPresenter(
    private val context: Context,
    private val view: PayView
) {
    
    fun submitPayment(isDefault: Int, orderSn: String, payId: Long, pay: PayBean, email: String) {
        // The analytics events fire before the request is sent, so they are recorded even when the
        // payment later fails.
        FacebookAnalyticsHelper.instance.logEvent(context, "fb_mobile_add_payment_info", params = mapOf("fb_success" to 1))
        Tracker.sendEvent(
            Tracker.Event(4).setUserId(
                AppRuntimeCache.getInstance().getUserInfo(context).userId
            ).setName(orderSn)
                .setContentId(orderSn).setCurrency("USD")
        )

        val params = LinkedHashMap<String, Any>()
        params["isDefault"] = isDefault
        params["orderSn"] = orderSn
        params["payId"] = payId
        // An empty or null email is left out of the body; for example, email "" sends only
        // isDefault, orderSn and payId.
        if (!email.isNullOrEmpty()) {
            params["email"] = email
        }
        
        ApiServiceFactory.getService(context)
            .postCashPay(params)
            .compose(LifecycleBinder(context))
            .subscribe(object : BaseObserver<String>(context, "dlocal/cash/pay") {
                    override fun showLoading(isLoading: Boolean) {
                        view.showPayStatus("dlocal/cash/pay", isLoading)
                    }

                    override fun onSuccess(data: BaseData<String>, code: Int) {

                        view.onPayResult(pay, data.data)
                    }

                    override fun showError(code: Int, errorMsg: String) {
                        view.showPayRequest("dlocal/cash/pay", code, errorMsg, params)
                    }
                })
    }
}
