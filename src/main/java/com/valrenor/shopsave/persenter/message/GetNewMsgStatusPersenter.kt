/*
 * Asks AppInfo/getNewMsgStatus whether new messages exist and forwards the Int result to a
 * GetNewMsgStatusIF.View. The request carries no parameters of its own. Errors and loading state
 * are reported under the same path.
 */
package com.valrenor.shopsave.persenter.message

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetNewMsgStatusPersenter(context: Context,view:GetNewMsgStatusIF.View):GetNewMsgStatusIF.Data {
    private val context=context
    private val view=view
    /*AppInfo/getNewMsgStatus
    * 获取是否有新消息状态
    * */
    override fun APIgetNewMsgStatus() {
        RetorfitTools.getInstance(context).APIgetNewMsgStatus(mergeGetUrl(context, "AppInfo/getNewMsgStatus"))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<Int>(context,"AppInfo/getNewMsgStatus"){
                override fun onSuccess(data: BaseData<Int>, code: Int) {
                    // The view's parameter is Int?, so a missing value in the response reaches it
                    // as null instead of being replaced here.
                    view.psAPIgetNewMsgStatus(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("AppInfo/getNewMsgStatus",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("AppInfo/getNewMsgStatus",isLoading)
                }
            })
    }
}
