/*
 * Fetches the withdrawal methods for one method code and shows them through a
 * WithdrawMethodPickView. The code becomes the withdrawMethod query parameter on
 * userAmount/getWithdrawalMethod. The observable passes through ContextBinder.bindContext, and the
 * observer reports errors and loading state tagged with that path.
 */
package app.account

import android.content.Context
import app.common.CommonUtils
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.WithdrawMethodBean
import io.reactivex.Observable

// 获取提现方式列表详情
class WithdrawMethodFetcher(val context: Context, val view:  WithdrawMethodPickView){

    fun fetchWithdrawMethods(withdrawMethod: Int) {
        val map = mutableMapOf("withdrawMethod" to withdrawMethod)
        val observable: Observable<BaseData<List<WithdrawMethodBean>>> = ApiServiceFactory.getService(context).getWithdrawMethods(CommonUtils.appendQueryParams(context, "userAmount/getWithdrawalMethod", map))
        ContextBinder.bindContext(context, "context", context, observable)
            .subscribe(object : BaseObserver<List<WithdrawMethodBean?>?>(context, "userAmount/getWithdrawalMethod") {
                override fun showError(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getWithdrawalMethod", code, errorMsg)}
                override fun showLoading(loading: Boolean) {
                    view.psShowLoading("userAmount/getWithdrawalMethod", loading)}
                override fun onSuccess(data: BaseData<List<WithdrawMethodBean?>?>, code: Int) {
                    // A null payload becomes an empty list, and the requested withdrawMethod is
                    // passed back so the view knows which code the list belongs to.
                    view.showWithdrawMethodsAt((data.data ?: emptyList<WithdrawMethodBean?>()) as List<WithdrawMethodBean>, withdrawMethod)}
        })
    }
}
