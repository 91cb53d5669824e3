/*
 * Builds the confirm-order request from a cart or product bean, adds an address and source region
 * when present, posts it and hands the OrderConfirmBean to the view. Errors and loading state are
 * reported with the generateConfirmOrder path as tag.
 */
package com.valrenor.shopsave.persenter.self.order

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.bean.OrderConfirmBean
import com.valrenor.shopsave.bean.UpOrderConfirmCartBean
import com.valrenor.shopsave.bean.UpOrderConfirmProBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class SelfGenerateConfirmOrderPersenter(private val context: Context, private val view: SelfGenerateConfirmOrderIF.View) : SelfGenerateConfirmOrderIF.Data {

    override fun APIselfGenerateConfirmOrder(
        upCartData: UpOrderConfirmCartBean?,
        upProData: UpOrderConfirmProBean?,
        transferField: JSONObject?,
        addressId: Long
    ) {
        // Replaced wholesale by a bean's map; the extra keys below are added on top of that copy.
        var params = mutableMapOf<String, Any>()

        upCartData?.run {
            params = this.toMap().toMutableMap()
        }

        // Runs after the cart branch, so if both beans are passed the product map replaces the
        // cart map, the reverse of SelfCreateOrderPersenter.
        upProData?.run {
            params = this.toMap().toMutableMap()
        }

        if (addressId > 0) {
            params["addressId"] = addressId
        }

        // getIntValue gives 0 for a missing key, so only a non-zero region is sent, as a string; 2
        // becomes "2".
        transferField?.getIntValue("sourceRegionType")?.let {
            if (it != 0) {
                params["sourceRegionType"] = it.toString()
            }
        }


        RetorfitTools.getInstance(context)
            .APIselfGenerateConfirmOrder(params)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<OrderConfirmBean>(context, "self/order/generateConfirmOrder") {
                override fun onSuccess(data: BaseData<OrderConfirmBean>, code: Int) {
                    // type is not passed, so on this path the view gets its default of 0.
                    view.psAPIselfGenerateConfirmOrder(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("self/order/generateConfirmOrder", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("self/order/generateConfirmOrder", isLoading)
                }
            })
    }

}
