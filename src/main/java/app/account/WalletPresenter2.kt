/*
 * Fetches the user's amount information and shows the WalletBean in a WalletView.
 * getUserAmountInfo sends only the path through appendQueryParams, then subscribes a BaseObserver
 * that forwards loading state, errors and the result.
 */
package app.account

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.WalletBean

class WalletPresenter2(val context: Context,val view: WalletView) {
    fun getUserAmountInfo() {
        // No parameter map is built. The request, the observer tag and the view calls share one
        // path string that must stay in step.
        ContextBinder.bindContext(context, "context", context,
                ApiServiceFactory.getService(context).getWallet(
                        CommonUtils.appendQueryParams(context,"userAmount/getUserAmountInfo")
                )
        ).subscribe(object : BaseObserver<WalletBean>(context,"userAmount/getUserAmountInfo"){
            override fun showLoading(show: Boolean) {
                view.psShowLoading("userAmount/getUserAmountInfo",show)
            }
            override fun showError(code: Int, errorMsg: String) {
                view.psShowErrorMsg("userAmount/getUserAmountInfo",code, errorMsg)
            }
            override fun onSuccess(data: BaseData<WalletBean>, code: Int) {
                view.showWallet(data.data)
            }
        })
    }

}
