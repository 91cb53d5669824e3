/*
 * Submits a payment choice for an order. APIselfPay first logs two analytics events. It then sends
 * a parameter map to the pay request and reports the outcome to the view. On success the view gets
 * back the caller's PayBean together with the response string, so the selection travels with the
 * callback.
 */
package com.valrenor.shopsave.persenter.self.order

import android.content.Context
import android.text.TextUtils

import com.valrenor.shopsave.bean.PayBean
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.help.statistics.FBAnalyticsHelp
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.facebook.appevents.AppEventsConstants
import com.kochava.base.Tracker

class SelfPayPersenter constructor(private val context: Context, private val view: SelfPayIF.View) : SelfPayIF.Data {

    override fun APIselfPay(isDefault: Int, orderSn: String, payId: Long, pay: PayBean, email:String) {

        // This event is logged with success set to 1 before the request is sent, so it records the
        // attempt and not the server's answer.
        FBAnalyticsHelp.instance.logEvent(context,
            AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO,
            0.0,
            mapOf(
                AppEventsConstants.EVENT_PARAM_SUCCESS to 1
        ))
        var ev = Tracker.Event(4)
            .setUserId(AppRuntimeCache.getInstance().getUserInfo(context).userId)
            .setName(orderSn)
            .setContentId(orderSn)
            .setCurrency("USD")
        Tracker.sendEvent(ev)

        val map = mutableMapOf<String,Any>()
        map["isDefault"] = isDefault
        map["orderSn"] = orderSn
        map["payId"] = payId
        // An empty email is left out of the map rather than sent blank. For example, APIselfPay(1,
        // "A1", 7, pay) sends only isDefault, orderSn and payId.
        if(!TextUtils.isEmpty(email)){
            map["email"] = email
        }
        RetorfitTools.getInstance(context).APIselfPay(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object: BaseObserver<String>(context,"dlocal/cash/pay"){
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIselfPay(pay,data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    // Unlike the other presenters here, this one passes the request map along with
                    // the error, so the view sees which parameters were sent.
                    view.psShowErrorMsg("dlocal/cash/pay",code,errorMsg,map)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("dlocal/cash/pay",isLoading)
                }
            })
    }
}
