/*
 * Requests one page of profit messages and hands the result, any error or the loading state to the
 * View. Unlike the user-scoped requests, this one sends only pageNum and pageSize, with no userId.
 * Each call builds a fresh parameter map and subscription, so nothing is shared between calls.
 */
package com.valrenor.shopsave.persenter.message

import android.content.Context

import com.valrenor.shopsave.bean.MsgProfitBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class GetProfitMsgListPersenter(private val context: Context, private val view: GetProfitMsgListIF.View) : GetProfitMsgListIF.Data {
    override fun APIgetProfitMsgList(pageNum: Int, pageSize: Int) {
        val pa = mutableMapOf<String, Any>()
        pa["pageNum"] = pageNum
        pa["pageSize"] = pageSize

        RetorfitTools.getInstance(context)
            .APIgetProfitMsgList(mergeGetUrl(context, "AppInfo/getProfitMsgList", pa))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MsgProfitBean>(context, "AppInfo/getProfitMsgList") {
                override fun onSuccess(data: BaseData<MsgProfitBean>, code: Int) {
                    view.psAPIgetProfitMsgList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("AppInfo/getProfitMsgList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("AppInfo/getProfitMsgList", isLoading)
                }
            })
    }
}
