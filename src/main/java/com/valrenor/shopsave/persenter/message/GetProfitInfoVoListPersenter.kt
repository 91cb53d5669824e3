/*
 * Fetches one page of profit notices for a user and relays the outcome to a screen.
 * APIgetProfitInfoVoList builds a parameter map, turns it into a request through mergeGetUrl and
 * RetorfitTools, and subscribes a BaseObserver whose success, failure and progress hooks each
 * forward to the View. No state is kept between calls, so two calls start two independent
 * requests.
 */
package com.valrenor.shopsave.persenter.message

import android.content.Context

import com.valrenor.shopsave.bean.MsgIncomeBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 * Marked deprecated, so any caller gets a compiler warning.
 */
@Deprecated(message = "")
class GetProfitInfoVoListPersenter(private val context: Context, private val view: GetProfitInfoVoListContract.View) : GetProfitInfoVoListContract.Data {
    override fun APIgetProfitInfoVoList(userId: String, pageNum: Int, pageSize: Int) {
        // mutableMapOf keeps insertion order, so the map iterates as userId, pageNum, pageSize.
        val pa = mutableMapOf<String, Any>()
        pa["userId"] = userId
        pa["pageNum"] = pageNum
        pa["pageSize"] = pageSize

        RetorfitTools.getInstance(context)
            .APIgetProfitInfoVoList(mergeGetUrl(context, "AppInfo/getProfitInfoVoList", pa))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MsgIncomeBean>(context, "AppInfo/getProfitInfoVoList") {
                override fun onSuccess(data: BaseData<MsgIncomeBean>, code: Int) {
                    view.psAPIgetProfitInfoVoList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("AppInfo/getProfitInfoVoList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("AppInfo/getProfitInfoVoList", isLoading)
                }
            })
    }
}
