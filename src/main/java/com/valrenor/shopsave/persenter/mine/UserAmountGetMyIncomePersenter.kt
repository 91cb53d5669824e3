/*
 * Fetches a MyIncomeBean for a user id through a merged GET url and forwards the result, errors
 * and loading state to the view. Each callback is tagged with the same "userAmount/getMyIncome"
 * string that builds the url.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.MyIncomeBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class UserAmountGetMyIncomePersenter(
    private val context: Context,
    private val view: UserAmountGetMyIncomeContract.View
) :
    UserAmountGetMyIncomeContract.Data {
    override fun APIuserAmountGetMyIncome(userId: String) {
        // An empty userId is not filtered and still becomes a map entry.
        val map = mutableMapOf<String, String>("userId" to userId)
        // The merged url from mergeGetUrl is the single argument the API method takes.
        RetorfitTools.getInstance(context).APIuserAmountGetMyIncome(
            mergeGetUrl(
                context,
                "userAmount/getMyIncome",
                map
            )
        )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<MyIncomeBean>(context, "userAmount/getMyIncome") {
                override fun onSuccess(data: BaseData<MyIncomeBean>, code: Int) {
                    view.psAPIuserAmountGetMyIncome(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getMyIncome", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    // The loading flag travels with the endpoint tag, so a view that tracks
                    // several requests can tell which one it belongs to.
                    view.psShowLoading("userAmount/getMyIncome", isLoading)
                }
            })
    }
}
