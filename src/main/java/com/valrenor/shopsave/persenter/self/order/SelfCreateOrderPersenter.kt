/*
 * Turns whichever upload bean is given into the request map, posts it to the create-order endpoint
 * and forwards the OrderCreatResultBean to the view; failures and loading changes go to the view
 * tagged with the create-order path.
 */
package com.valrenor.shopsave.persenter.self.order

import android.content.Context

import com.valrenor.shopsave.bean.OrderCreatResultBean
import com.valrenor.shopsave.bean.UpOrderCreatCartBean
import com.valrenor.shopsave.bean.UpOrderCreatProBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class SelfCreateOrderPersenter(private val context: Context, private val view: SelfCreateOrderIF.View) : SelfCreateOrderIF.Data {
    override fun APIselfCreateOrder(upProBean: UpOrderCreatProBean?, upCartBean: UpOrderCreatCartBean?) {
        // Starts empty and is replaced, not merged, by a bean's map; with neither bean an empty
        // map is sent.
        var params = mutableMapOf<String, Any>()

        upProBean?.run {
            params = this.toMap().toMutableMap()
        }

        // Runs after the product branch, so when both beans are non-null the cart map wins and the
        // product fields are dropped.
        upCartBean?.run {
            params = this.toMap().toMutableMap()
        }

        RetorfitTools.getInstance(context)
                .APIselfCreateOrder(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<OrderCreatResultBean>(context, "self/order/createOrder") {
                    override fun onSuccess(data: BaseData<OrderCreatResultBean>, code: Int) {
                        view.psAPIselfCreateOrder(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("self/order/createOrder", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("self/order/createOrder", isLoading)
                    }

                })
    }
}
