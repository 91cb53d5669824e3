/*
 * Requests the cash-back list and shows it in a CashBackListView. getCashBackList sends only the
 * path through appendQueryParams, then subscribes a BaseObserver that forwards loading state,
 * errors and the list to the view.
 */
package app.account

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.MyCashBackBean

class CashBackPresenter (val context: Context,val view: CashBackListView) {
    fun getCashBackList() {
        // The path string is repeated in the request, the observer and each view call, and all
        // copies must match.
        ContextBinder.bindContext(context, "context", context,
                ApiServiceFactory.getService(context).getCashBackList(
                        CommonUtils.appendQueryParams(context,"app/home/cashBack")
                )
        ).subscribe(object : BaseObserver<List<MyCashBackBean>>(context,"app/home/cashBack") {
            override fun showError(code: Int, errorMsg: String) {
              view.psShowErrorMsg("app/home/cashBack",code,errorMsg)
            }

            override fun showLoading(show: Boolean) {
                view.psShowLoading("app/home/cashBack",show)
            }

            override fun onSuccess(data: BaseData<List<MyCashBackBean>>, code: Int) {
                view.showCashBacks(data.data)
            }

        })
    }
}
