/*
 * Fetches one shipping address by putting shipId into a GET URL through mergeGetUrl, then
 * subscribes through RetorfitTools with RxHelper's threading. On success the view receives the
 * requested shipId alongside the AddressBean. Failure and loading go to BaseView, tagged with
 * funcName.
 */
package com.valrenor.shopsave.persenter.self.address

import android.content.Context
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class AddressOnePersenter(private val context:Context, private val view: AddressOneIF.View) : AddressOneIF.Data {

    override fun APIaddressOne(shipId:Long) {
        val funcName="ship/one"

        val p = mutableMapOf<String, Any>()
        p["shipId"] = shipId
        val url = mergeGetUrl(context, funcName,p)

        RetorfitTools.getInstance(context).APIaddressOne(url)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<AddressBean>(context, funcName) {

                    override fun onSuccess(data: BaseData<AddressBean>, code: Int) {
                        // shipId comes from the call and not from the response, so the view can
                        // still tell overlapping requests apart.
                        view.psAPIaddressOne(shipId,data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg(funcName,code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading(funcName,isLoading)
                    }
                })
    }
}
