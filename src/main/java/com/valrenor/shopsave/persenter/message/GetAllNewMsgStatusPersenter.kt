/*
 * Asks AppInfo/getAllNewMsgStatus for new-message flags and hands the returned AllNewMsgBean list
 * to a GetAllNewMsgStatusIF.View. The request has no parameters of its own, so mergeGetUrl is
 * called with only the context and the path. Error and loading changes reach the view tagged with
 * the same path.
 */
package com.valrenor.shopsave.persenter.message

import android.content.Context

import com.valrenor.shopsave.bean.AllNewMsgBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetAllNewMsgStatusPersenter(context: Context,view:GetAllNewMsgStatusIF.View):GetAllNewMsgStatusIF.Data {
    private val context=context
    private val view=view
    /**AppInfo/getAllNewMsgStatus
     * 获取所有消息列表是否有新消息状态
     * */
    override fun APIgetAllNewMsgStatus() {
        RetorfitTools.getInstance(context).APIgetAllNewMsgStatus(mergeGetUrl(context, "AppInfo/getAllNewMsgStatus"))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<Any>(context,"AppInfo/getAllNewMsgStatus"){
                override fun onSuccess(data: BaseData<Any>, code: Int) {
                    // The cast checks only the List type. Because of erasure, the items are not
                    // checked here.
                    view.psAPIgetAllNewMsgStatus(data.data as List<AllNewMsgBean>)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("AppInfo/getAllNewMsgStatus",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("AppInfo/getAllNewMsgStatus",isLoading)
                }
            })
    }
}
