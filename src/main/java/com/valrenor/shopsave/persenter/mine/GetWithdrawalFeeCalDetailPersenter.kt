/*
 * Asks the server for the fee breakdown of a planned withdrawal and reports it to a
 * GetWithdrawalFeeCalDetailContract.View. The amount and the method code go into a query map,
 * which mergeGetUrl turns into the request URL. The call is composed with
 * RxHelper.observableIO2Main, and a BaseObserver forwards the WithDrawCalculateBean, any error and
 * the loading state to the view.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.WithDrawCalculateBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetWithdrawalFeeCalDetailPersenter(private val context: Context, private val view: GetWithdrawalFeeCalDetailContract.View) : GetWithdrawalFeeCalDetailContract.Data {
    override fun APIgetWithdrawalFeeCalDetail(money:Double,withdrawMethod:Int) {
        val map = mutableMapOf<String,Any>()
        // No fee is computed locally; the amount and method are sent as given, with no check for
        // zero or negative values.
        map.put("money",money)
        map.put("withdrawMethod",withdrawMethod)
        RetorfitTools.Companion.getInstance(context)
            .APIgetWithdrawalFeeCalDetail(mergeGetUrl(context,"userAmount/getWithdrawalFeeCalDetail",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<WithDrawCalculateBean>(context,"userAmount/getWithdrawalFeeCalDetail"){
                override fun onSuccess(data: BaseData<WithDrawCalculateBean>, code: Int) {
                    view.psAPIgetWithdrawalFeeCalDetail(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getWithdrawalFeeCalDetail",code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userAmount/getWithdrawalFeeCalDetail",isLoading)
                }
            })
    }
}
