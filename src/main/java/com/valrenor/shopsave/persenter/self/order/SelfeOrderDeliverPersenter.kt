/*
 * Asks the server which SKUs cannot be delivered to a country and reports the answer to the view.
 * Only countryCode and skuIds are sent. The AddressBean is captured by the callback and returned
 * to the view untouched, so the view can tie the result to the address being checked.
 */
package com.valrenor.shopsave.persenter.self.order

import android.content.Context

import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.bean.CantDeliverBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class SelfeOrderDeliverPersenter  constructor(private val context: Context, private val view: SelfeOrderDeliverIF.View) :
    SelfeOrderDeliverIF.Data {
    override fun APIselfeOrderDeliver(
        addressBean: AddressBean,
        countryCode: String,
        skuIds: List<String>
    ) {
        val map = mutableMapOf<String,Any>()
        map["countryCode"] = countryCode
        // The whole list is stored as one map value; how it is encoded is left to
        // APIselfeOrderDeliver. An empty list is sent as is.
        map["skuIds"] = skuIds
        RetorfitTools.getInstance(context).APIselfeOrderDeliver(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object: BaseObserver<List<CantDeliverBean>>(context,"self/order/deliver/goods"){
                override fun onSuccess(data: BaseData<List<CantDeliverBean>>, code: Int) {
                    view.psAPIselfeOrderDeliver(addressBean,data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("self/order/deliver/goods",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("self/order/deliver/goods",isLoading)
                }
            })
    }
}
