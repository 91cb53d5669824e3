/*
 * Fetches the user's amount information as a WalletBean and hands it to a
 * GetUserAmountInfoContact.View. The request has no query parameters, so mergeGetUrl gets only the
 * endpoint path. The call is composed with RxHelper.observableIO2Main, and a BaseObserver routes
 * success, failure and loading changes to the view.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.WalletBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetUserAmountInfoPersenter(private val context: Context, private val view: GetUserAmountInfoContact.View) : GetUserAmountInfoContact.Data {
    override fun APIgetUserAmountInfo() {
        RetorfitTools.Companion.getInstance(context)
            .APIgetUserAmountInfo(mergeGetUrl(context,"userAmount/getUserAmountInfo"))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<WalletBean>(context,"userAmount/getUserAmountInfo"){
                override fun onSuccess(data: BaseData<WalletBean>, code: Int) {
                    view.psAPIgetUserAmountInfo(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getUserAmountInfo",code, errorMsg)
                }

                // Each loading change reaches the view tagged with the same path string that
                // BaseObserver was constructed with.
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userAmount/getUserAmountInfo",isLoading)
                }
            })
    }
}
