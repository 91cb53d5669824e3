/*
 * Confirms receipt of one order by orderSn and, on success, passes the returned string to the view
 * and posts refresh events; errors and loading state reach the view tagged with the receipt path.
 */
package com.valrenor.shopsave.persenter.self.order

import android.content.Context

import com.valrenor.shopsave.utils.eventbus.ETag8100Refresh
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

import org.greenrobot.eventbus.EventBus

class SelfConfirmReceiptPersenter(private val context: Context, private val view: SelfConfirmReceiptIF.View) : SelfConfirmReceiptIF.Data {

    override fun APIselfConfirmReceipt(orderSn: String) {
        val params = mutableMapOf<String, Any>()
        params["orderSn"] = orderSn
        // Only orderSn is sent; unlike the cancel call, no row index is carried through.
        RetorfitTools.getInstance(context)
            .APIselfConfirmReceipt(params)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "self/order/confirm/receipt") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIselfConfirmReceipt(data.data)
                    // Posted only on success and after the view callback; this is the same pair of
                    // events the cancel presenter posts.
                    EventBus.getDefault().post(ETag8100Refresh(ETag8100Refresh.DEAL_REFRESH_MINE))
                    EventBus.getDefault().post(ETag8100Refresh(ETag8100Refresh.DEAL_REFRESH_ORDER_LIST))
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("self/order/confirm/receipt", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("self/order/confirm/receipt", isLoading)
                }
            })
    }

}
