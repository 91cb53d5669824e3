/*
 * Requests one page of team messages and forwards the page, any error and loading changes to the
 * View. Only pageNum and pageSize are sent. The request runs each time APIgetTeamMsgList is
 * called, with no guard against an earlier request that is still running, so overlapping calls may
 * each reach the View.
 */
package com.valrenor.shopsave.persenter.message

import android.content.Context

import com.valrenor.shopsave.bean.MsgProfitBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class GetTeamMsgListPersenter(private val context: Context, private val view: GetTeamMsgListIF.View) : GetTeamMsgListIF.Data {
    override fun APIgetTeamMsgList(pageNum: Int, pageSize: Int) {

        val pa = mutableMapOf<String, Any>()
        pa["pageNum"] = pageNum
        pa["pageSize"] = pageSize

        RetorfitTools.getInstance(context)
            .APIgetTeamMsgList(mergeGetUrl(context, "AppInfo/getTeamMsgList", pa))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MsgProfitBean>(context, "AppInfo/getTeamMsgList") {
                override fun onSuccess(data: BaseData<MsgProfitBean>, code: Int) {
                    view.psAPIgetTeamMsgList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("AppInfo/getTeamMsgList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("AppInfo/getTeamMsgList", isLoading)
                }
            })
    }
}
