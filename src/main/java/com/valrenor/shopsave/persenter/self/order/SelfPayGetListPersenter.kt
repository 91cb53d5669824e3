/*
 * Fetches the payment options for one order and passes them to the view. APIselfPayGetList puts
 * the order number into a one-entry map and hands it to mergeGetUrl with the "dlocal/type/getList"
 * path. It then subscribes through BaseObserver, whose success, failure and loading callbacks each
 * forward to the view, tagged with that same path.
 */
package com.valrenor.shopsave.persenter.self.order

import android.content.Context

import com.valrenor.shopsave.bean.PayBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class SelfPayGetListPersenter constructor(private val context: Context, private val view:SelfPayGetListIF.View):
    SelfPayGetListIF.Data{

    override fun APIselfPayGetList(orderSn: String) {
        // Only orderSn is sent. Nothing here checks it, so an empty string is passed on unchanged.
        val map = mutableMapOf<String,Any>()
        map["orderSn"] = orderSn
        RetorfitTools.getInstance(context).APIselfPayGetList(mergeGetUrl(context,"dlocal/type/getList",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object: BaseObserver<MutableList<PayBean>>(context,"dlocal/type/getList"){
                override fun onSuccess(data: BaseData<MutableList<PayBean>>, code: Int) {
                    // data.data goes to the view as received; any null handling is left to
                    // BaseData and the view.
                    view.psAPIselfPayGetList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("dlocal/type/getList",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("dlocal/type/getList",isLoading)
                }
            })
    }
}
