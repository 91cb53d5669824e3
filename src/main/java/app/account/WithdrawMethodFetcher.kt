package app.account

import android.content.Context
import app.common.CommonUtils
import app.http.RxJavaHttpUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.WithdrawMethodBean
import ti.g_2

// 获取提现方式列表详情
class WithdrawMethodFetcher(val context: Context, val view:  WithdrawMethodPickView){

    /**
     * withdrawMethod is sent as a query parameter. It is also passed back with the result, so the
     * view knows which method the list belongs to.
     */
    fun fetchWithdrawMethods(withdrawMethod: Int) {
        val map = mutableMapOf("withdrawMethod" to withdrawMethod)
        val observable: g_2<BaseData<List<WithdrawMethodBean?>>> = ApiServiceFactory.createService(context).getWithdrawalMethods(CommonUtils.appendQueryParams(context, "userAmount/getWithdrawalMethod", map))
        RxJavaHttpUtils.startObservable(context, observable)
            .a(object : BaseObserver<List<WithdrawMethodBean?>?>(context, "userAmount/getWithdrawalMethod") {
                override fun showError(code: Int, errorMsg: String) {
                    view.showError("userAmount/getWithdrawalMethod", code, errorMsg)}
                override fun showLoading(loading: Boolean) {
                    view.showLoading("userAmount/getWithdrawalMethod", loading)}
                // The reply is typed as a nullable list and is cast to List<WithdrawMethodBean>
                // before showWithdrawMethodsAt.
                override fun onSuccess(data: BaseData<List<WithdrawMethodBean?>?>, code: Int) {
                    view.showWithdrawMethodsAt(data.data as List<WithdrawMethodBean>, withdrawMethod)}
        })
    }
}
