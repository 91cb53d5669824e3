/*
 * Builds the parameter map for the activity-order endpoint, sends it through RetorfitTools and
 * hands the outcome to the view: the confirmation bean on success, or error and loading state
 * tagged with the endpoint path.
 */
package com.valrenor.shopsave.persenter.self.order

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.bean.OrderConfirmBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class ActivityOrderPersenter(private val context: Context, private val view: ActivityOrderIF.View) : ActivityOrderIF.Data {
    override fun APIActivityOrder(type: Int, linkSign: String, transferField: JSONObject?, addressId: Long) {
        val params = mutableMapOf<String, Any>()
        params["type"] = type
        params["linkSign"] = linkSign
        // Only positive ids are sent, so both the -1 default and 0 leave addressId out of the
        // request.
        if (addressId > 0) {
            params["addressId"] = addressId
        }
        // fastjson's getIntValue yields 0 when the key is missing, so 0 counts as absent; a value
        // of 3 is sent as the string "3".
        transferField?.getIntValue("sourceRegionType")?.let {
            if (it != 0) {
                params["sourceRegionType"] = it.toString()
            }
        }
        RetorfitTools.getInstance(context)
            .APIActivityOrder(params)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<OrderConfirmBean>(context, "self/order/generate/activity/order") {
                override fun onSuccess(data: BaseData<OrderConfirmBean>, code: Int) {
                    view.psAPIActivityOrder(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("self/order/generate/activity/order", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("self/order/generate/activity/order", isLoading)
                }
            })
    }
}
