/*
 * Fetches one page of withdrawal notices for a user and relays the result to the View. It follows
 * the same steps as the other list presenters here: build a parameter map, merge it into a GET URL
 * with the endpoint path, issue the call through RetorfitTools, and subscribe. Failures and
 * loading changes are reported with the endpoint path as their tag.
 */
package com.valrenor.shopsave.persenter.message

import android.content.Context

import com.valrenor.shopsave.bean.MsgWithdrawBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class GetWithdrawalInfoVoListPersenter(private val context: Context, private val view: GetWithdrawalInfoVoListContract.View) : GetWithdrawalInfoVoListContract.Data {
    override fun APIgetWithdrawalInfoVoList(userId: String, pageNum: Int, pageSize: Int) {


        // mutableMapOf keeps insertion order: userId, then pageNum, then pageSize.
        val pa = mutableMapOf<String, Any>()
        pa["userId"] = userId
        pa["pageNum"] = pageNum
        pa["pageSize"] = pageSize

        RetorfitTools.getInstance(context).APIgetWithdrawalInfoVoList(mergeGetUrl(context, "AppInfo/getWithdrawalInfoVoList", pa))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MsgWithdrawBean>(context, "AppInfo/getWithdrawalInfoVoList") {
                override fun onSuccess(data: BaseData<MsgWithdrawBean>, code: Int) {
                    // The unwrapped payload goes to the view; the code argument is ignored.
                    view.psAPIgetWithdrawalInfoVoList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("AppInfo/getWithdrawalInfoVoList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("AppInfo/getWithdrawalInfoVoList", isLoading)
                }
            })
    }
}
