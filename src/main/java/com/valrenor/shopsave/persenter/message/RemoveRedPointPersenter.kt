/*
 * Sends a request to clear the red dot for one user and infoType, then reports back to the View.
 * It builds a two-entry map, merges it into a GET URL for the endpoint, sends it through
 * RetorfitTools and subscribes a BaseObserver typed to String. Nothing is stored in the presenter
 * between calls.
 */
package com.valrenor.shopsave.persenter.message

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class RemoveRedPointPersenter(private val context: Context, private val view: RemoveRedPointContract.View) : RemoveRedPointContract.Data {
    override fun APIremoveRedPoint(userId: String, infoType: Int) {
        val pa = mutableMapOf<String, Any>()
        pa["userId"] = userId
        // infoType is forwarded as an Int with no range check here.
        pa["infoType"] = infoType

        RetorfitTools.getInstance(context).APIremoveRedPoint(mergeGetUrl(context, "AppInfo/removeRedPoint", pa))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context,"AppInfo/removeRedPoint") {
                // The response payload is a plain String, passed to the View unchanged.
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIremoveRedPoint(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("AppInfo/removeRedPoint",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("AppInfo/removeRedPoint",isLoading)
                }
            })
    }
}
