/*
 * Adds an item to the cart on the server. The CartAddBean is turned into a map for the request. On
 * success the view receives the returned Int along with the original bean and SKU. Only after that
 * is an analytics event recorded, so a failed add logs nothing.
 */
package com.valrenor.shopsave.persenter.self.cart

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.bean.CartAddBean
import com.valrenor.shopsave.bean.SiteSku
import analytics.EventLogger
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class SelfCartAddPersemter(private val context: Context, private val view: SelfCartAddIF.View) : SelfCartAddIF.Data {
    override fun APIselfCartAdd(upData: CartAddBean, siteSku: SiteSku, transferField: JSONObject?) {
        val cmdStr = "cart/item/add"
        RetorfitTools.getInstance(context).APIselfCartAdd(upData.toMap())
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<Int>(context, cmdStr) {
                    override fun onSuccess(data: BaseData<Int>, code: Int) {
                        // data.data is passed as it is, and the View signature allows it to be
                        // null.
                        view.psAPIselfCartAdd(data.data, upData, siteSku)
                        // Records the product id under vL1, with transferField, which may be null,
                        // as the common fields.
                        EventLogger.instance.logEvent(context, "sellf_pd_api_add_to_cart_ok", mapOf("vL1" to upData.productId), common = transferField)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg(cmdStr, code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading(cmdStr, isLoading)
                    }

                })

    }
}
