/*
 * Requests MineIncomeBean data for a user id and hands the result, errors and loading state to the
 * view. The id goes into a map that mergeGetUrl joins with the endpoint path. The RetorfitTools
 * call is composed with RxHelper.observableIO2Main, and a BaseObserver routes its callbacks.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.MineIncomeBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class UserAmountGetMyIncomeMinePersenter(
    private val context: Context,
    private val view: UserAmountGetMyIncomeMineContract.View
) :
    UserAmountGetMyIncomeMineContract.Data {
    override fun APIuserAmountGetMyIncomeMine(userId: String) {
        val map = mutableMapOf<String, String>("userId" to userId)
        // The endpoint string appears in four places: mergeGetUrl, the BaseObserver and both view
        // callbacks. A path change must update all four.
        RetorfitTools.getInstance(context).APIuserAmountGetMyIncomeMine(
            mergeGetUrl(
                context,
                "userAmount/getUserCurrentUnsettledAmount_v1.7",
                map
            )
        )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<MineIncomeBean>(context, "userAmount/getUserCurrentUnsettledAmount_v1.7") {
                override fun onSuccess(data: BaseData<MineIncomeBean>, code: Int) {
                    // The view's parameter is nullable, so the bean is forwarded without a null
                    // check here.
                    view.psAPIuserAmountGetMyIncomeMine(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getUserCurrentUnsettledAmount_v1.7", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userAmount/getUserCurrentUnsettledAmount_v1.7", isLoading)
                }
            })
    }
}
