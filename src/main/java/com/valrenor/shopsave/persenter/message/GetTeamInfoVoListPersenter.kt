/*
 * Fetches one page of invite notices for a given user and passes the outcome to the View. The
 * userId and paging values go into one map, which mergeGetUrl combines with the endpoint path
 * before RetorfitTools issues the call. The anonymous BaseObserver maps success, failure and
 * progress to the View's callbacks, each tagged with the endpoint path.
 */
package com.valrenor.shopsave.persenter.message

import android.content.Context

import com.valrenor.shopsave.bean.MsgInviteBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 * Deprecated, so callers see a compiler warning.
 */
@Deprecated(message = "")
class GetTeamInfoVoListPersenter(private val context: Context, private val view: GetTeamInfoVoListContract.View) : GetTeamInfoVoListContract.Data {
    override fun APIgetTeamInfoVoList(userId: String, pageNum: Int, pageSize: Int) {

        val pa = mutableMapOf<String, Any>()
        // userId is sent as given; an empty string is not rejected here.
        pa["userId"] = userId
        pa["pageNum"] = pageNum
        pa["pageSize"] = pageSize

        RetorfitTools.getInstance(context)
            .APIgetTeamInfoVoList(mergeGetUrl(context, "AppInfo/getTeamInfoVoList", pa))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MsgInviteBean>(context, "AppInfo/getTeamInfoVoList") {
                override fun onSuccess(data: BaseData<MsgInviteBean>, code: Int) {
                    view.psAPIgetTeamInfoVoList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("AppInfo/getTeamInfoVoList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("AppInfo/getTeamInfoVoList", isLoading)
                }
            })
    }
}
