/*
 * Sends a cancel request for one order, then on success notifies the view and posts refresh events
 * on the default EventBus; failures and loading changes go to the view tagged with the cancel
 * path.
 */
package com.valrenor.shopsave.persenter.self.order

import android.content.Context

import com.valrenor.shopsave.utils.eventbus.ETag8100Refresh
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

import org.greenrobot.eventbus.EventBus

class SelfCancelOrderPersenter(private val context: Context, private val view: SelfCancelOrderIF.View) : SelfCancelOrderIF.Data {

    override fun APIselfCancelOrder(orderSn: String, index: Int) {
        val params = mutableMapOf<String, Any>()
        params["orderSn"] = orderSn
        // index is sent in the request and also echoed to the view on success, letting the caller
        // match the reply to a row.
        params["index"] = index
        RetorfitTools.getInstance(context)
                .APIselfCancelOrder(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context, "self/order/cancel/order") {
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        // The view is updated before the two refresh events are posted, one for
                        // DEAL_REFRESH_MINE and one for DEAL_REFRESH_ORDER_LIST.
                        view.psAPIselfCancelOrder(data.data, index)
                        EventBus.getDefault().post(ETag8100Refresh(ETag8100Refresh.DEAL_REFRESH_MINE))
                        EventBus.getDefault().post(ETag8100Refresh(ETag8100Refresh.DEAL_REFRESH_ORDER_LIST))
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("self/order/cancel/order", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("self/order/cancel/order", isLoading)
                    }
                })
    }

}
