/*
 * Fetches one order's detail and passes the SelfOrderDetailBean to the view, reporting errors and
 * loading with the detail path as tag.
 */
package com.valrenor.shopsave.persenter.self.order

import android.content.Context

import com.valrenor.shopsave.bean.SelfOrderDetailBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class SelfOrderDetailPersenter(private val context: Context, private val view: SelfOrderDetailIF.View) : SelfOrderDetailIF.Data {
    override fun APIselfOrderDetail(orderSn: String) {
        val params = mutableMapOf<String, Any>()
        params["orderSn"] = orderSn
        RetorfitTools.getInstance(context)
            .APIselfOrderDetail(mergeGetUrl(context, "self/order/detail", params))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<SelfOrderDetailBean>(context, "self/order/detail") {
                override fun onSuccess(data: BaseData<SelfOrderDetailBean>, code: Int) {
                    view.psAPIselfOrderDetail(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("self/order/detail", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("self/order/detail", isLoading)
                }
            })
    }

}
