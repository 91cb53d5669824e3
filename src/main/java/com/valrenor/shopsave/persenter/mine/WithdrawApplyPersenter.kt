/*
 * Posts a withdrawal request built from four arguments and forwards the server's string result,
 * failures and loading state to the view. Each callback is tagged "userAmount/withdrawApply".
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.WithdrawUpBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class WithdrawApplyPersenter(private val context: Context, private val view: WithdrawApplyIF.View) :
    WithdrawApplyIF.Data {
    override fun APIwithdrawApply(
        amountId: Long,
        fieldParamList: List<WithdrawUpBean>,
        money: Double,
        withdrawMethod: Int
    ) {
        // Values are typed Any so the Long id, the list, the Double money and the Int method can
        // share one map. The map is passed to the API call as is, not through mergeGetUrl.
        val map = mutableMapOf<String, Any>(
            "amountId" to amountId,
            "fieldParamList" to fieldParamList,
            "money" to money,
            "withdrawMethod" to withdrawMethod
        )
        RetorfitTools.getInstance(context).APIwithdrawApply(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "userAmount/withdrawApply") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    // The view receives data.data as a nullable String, and the message text comes
                    // from the server response.
                    view.psAPIwithdrawApply(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/withdrawApply", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userAmount/withdrawApply", isLoading)
                }
            })
    }
}
