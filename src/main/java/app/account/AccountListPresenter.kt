/*
 * Fetches the account list for one withdrawal method and hands it to a WithdrawMethodListView.
 * getAccountList builds a one-entry parameter map and passes it with the endpoint path through
 * CommonUtils.appendQueryParams. It then subscribes a BaseObserver whose three callbacks forward
 * loading state, errors and the list to the view.
 */
package app.account

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.WithdrawMethodBean

class AccountListPresenter(val context: Context,val view: WithdrawMethodListView) {
    fun getAccountList(withdrawMethod: Int) {
        // Inferred as MutableMap<String, Int>; for example, withdrawMethod 2 gives
        // {withdrawMethod=2}.
        val params = mutableMapOf(
                "withdrawMethod" to withdrawMethod
        )
        // The path string is repeated in the request, the observer and each view call, so all
        // copies must change together.
        ContextBinder.bindContext(context, "context", context,
                ApiServiceFactory.getService(context).getWithdrawMethodOptions(
                        CommonUtils.appendQueryParams(context,"userAmount/getAccountList", params)
                )
        ).subscribe(object : BaseObserver<List<WithdrawMethodBean>>(context,"userAmount/getAccountList") {
            override fun showLoading(show: Boolean) {
                view.psShowLoading("userAmount/getAccountList",show)
            }

            override fun showError(code: Int, errorMsg: String) {
               view.psShowErrorMsg("userAmount/getAccountList",code,errorMsg)
            }

            override fun onSuccess(data: BaseData<List<WithdrawMethodBean>>, code: Int) {
                view.showWithdrawMethods(data.data)
            }

        })
    }
}
