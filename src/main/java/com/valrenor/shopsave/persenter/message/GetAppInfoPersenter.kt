/*
 * Fetches AppInfo/getAppInfo for the given userId and passes the MessageBean to a
 * GetAppInfoContract.View. Failures and loading state go to the view's BaseView methods under the
 * same path.
 */
package com.valrenor.shopsave.persenter.message

import android.content.Context

import com.valrenor.shopsave.bean.MessageBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetAppInfoPersenter(context: Context,view:GetAppInfoContract.View):GetAppInfoContract.Data {
    private val context=context
    private val view=view
    override fun APIgetAppInfo(userId: String) {
        // userId is sent as given. Unlike in the home presenters, there is no fallback to
        // ANDROID_ID when it is empty.
        val map= mutableMapOf<String,Any>(Pair("userId",userId))
        RetorfitTools.getInstance(context).APIgetAppInfo(mergeGetUrl(context, "AppInfo/getAppInfo",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<MessageBean>(context,"AppInfo/getAppInfo"){
                override fun onSuccess(data: BaseData<MessageBean>, code: Int) {
                    view.psAPIgetAppInfo(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("AppInfo/getAppInfo",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("AppInfo/getAppInfo",isLoading)
                }
            })
    }
}
