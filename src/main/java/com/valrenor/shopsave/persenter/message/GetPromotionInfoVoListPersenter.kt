/*
 * Loads one page of promotion notices and forwards the outcome to the View. The method sends
 * pageNum and pageSize unchecked, so any page range rules are whatever the server applies. Each
 * call subscribes a new BaseObserver, and each of its three hooks calls the View once for every
 * event it receives.
 */
package com.valrenor.shopsave.persenter.message

import android.content.Context

import com.valrenor.shopsave.bean.MsgPromotionBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class GetPromotionInfoVoListPersenter(private val context: Context, private val view: GetPromotionInfoVoListContract.View) : GetPromotionInfoVoListContract.Data {
    override fun APIgetPromotionInfoVoList(pageNum: Int, pageSize: Int) {

        val pa = mutableMapOf<String, Any>()
        pa["pageNum"] = pageNum
        pa["pageSize"] = pageSize

        RetorfitTools.getInstance(context)
            .APIgetPromotionInfoVoList(mergeGetUrl(context, "AppInfo/getPromotionInfoVoList", pa))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MsgPromotionBean>(context, "AppInfo/getPromotionInfoVoList") {
                // Passes the payload inside the BaseData wrapper straight to the view; the status
                // code is not used here.
                override fun onSuccess(data: BaseData<MsgPromotionBean>, code: Int) {
                    view.psAPIgetPromotionInfoVoList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("AppInfo/getPromotionInfoVoList", code, errorMsg)
                }

                // Loading state is tagged with the same path string as errors.
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("AppInfo/getPromotionInfoVoList", isLoading)
                }
            })
    }
}
