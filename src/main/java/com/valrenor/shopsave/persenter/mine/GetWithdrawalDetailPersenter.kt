/*
 * Fetches a single withdrawal detail by its detailId and delivers it to a
 * GetWithdrawalDetailContract.View. The Long id is put into a query map for mergeGetUrl, and the
 * request goes through RxHelper.observableIO2Main. An anonymous BaseObserver forwards the success
 * data, failures and loading state to the view.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.WithdrawalDetailBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetWithdrawalDetailPersenter(private val context: Context, private val view: GetWithdrawalDetailContract.View) : GetWithdrawalDetailContract.Data {
    override fun APIgetWithdrawalDetail(detailId:Long) {
        val map = mutableMapOf<String,Any>()
        // The id is stored as a Long, so how it is written into the URL is left to mergeGetUrl.
        map.put("detailId",detailId)
        RetorfitTools.Companion.getInstance(context)
            .APIgetWithdrawalDetail(mergeGetUrl(context,"userAmount/getWithdrawalDetail",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<WithdrawalDetailBean>(context,"userAmount/getWithdrawalDetail"){
                override fun onSuccess(data: BaseData<WithdrawalDetailBean>, code: Int) {
                    view.psAPIgetWithdrawalDetail(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getWithdrawalDetail",code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userAmount/getWithdrawalDetail",isLoading)
                }
            })
    }
}
