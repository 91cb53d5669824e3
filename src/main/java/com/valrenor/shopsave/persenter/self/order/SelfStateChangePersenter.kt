/*
 * Requests a state change for one order and passes the returned OrderStatusBean to the view. The
 * order number is merged with the "self/order/state/change" path through mergeGetUrl.
 * BaseObserver's three callbacks then forward success, failure and loading state to the view, each
 * tagged with that path.
 */
package com.valrenor.shopsave.persenter.self.order

import android.content.Context

import com.valrenor.shopsave.bean.OrderStatusBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class SelfStateChangePersenter constructor(private val context: Context, private val view: SelfStateChangeIF.View) :
    SelfStateChangeIF.Data {

    override fun APIselfStateChange(orderSn: String) {
        val map = mutableMapOf<String,Any>()
        map["orderSn"] = orderSn
        // This path string matches the observer tag below, so the error and loading callbacks name
        // the request that produced them.
        RetorfitTools.getInstance(context).APIselfStateChange(mergeGetUrl(context,"self/order/state/change",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object: BaseObserver<OrderStatusBean>(context,"self/order/state/change"){
                override fun onSuccess(data: BaseData<OrderStatusBean>, code: Int) {
                    view.psAPIselfStateChange(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("self/order/state/change",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("self/order/state/change",isLoading)
                }
            })
    }
}
