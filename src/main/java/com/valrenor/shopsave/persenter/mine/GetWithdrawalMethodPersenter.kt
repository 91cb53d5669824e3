/*
 * Loads the available withdrawal methods for a method code and returns them to a
 * GetWithdrawalMethodIF.View. The code is sent as a query parameter through mergeGetUrl, and the
 * request is composed with RxHelper.observableIO2Main. A BaseObserver then forwards the list,
 * errors and loading state to the view.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.WithdrawMethodBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetWithdrawalMethodPersenter(private val context: Context, private val view: GetWithdrawalMethodIF.View) : GetWithdrawalMethodIF.Data {
    /**
     * This override takes its default of 0 from the interface, because Kotlin overrides inherit
     * default arguments and may not redeclare them.
     */
    override fun APIgetWithdrawalMethod(withdrawMethod:Int) {
        val map = mutableMapOf<String,Any>()
        map.put("withdrawMethod",withdrawMethod)
        RetorfitTools.Companion.getInstance(context)
            .APIgetWithdrawalMethod(mergeGetUrl(context,"userAmount/getWithdrawalMethod",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<List<WithdrawMethodBean>>(context,"userAmount/getWithdrawalMethod"){
                override fun onSuccess(data: BaseData<List<WithdrawMethodBean>>, code: Int) {
                    // The callback captures withdrawMethod, so the view learns which code each
                    // returned list answers.
                    view.psAPIgetWithdrawalMethod(data.data,withdrawMethod)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getWithdrawalMethod",code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userAmount/getWithdrawalMethod",isLoading)
                }
            })
    }
}
