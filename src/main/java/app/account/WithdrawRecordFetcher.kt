/*
 * Fetches one page of withdrawal records and shows it through a WithdrawInfoView. pageNum and
 * pageSize are appended as query parameters to userAmount/getWithdrawalRecord. The observable
 * passes through ContextBinder.bindContext, and the inline observer reports errors and loading
 * state tagged with that path.
 */
package app.account

import android.content.Context
import app.common.CommonUtils
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.WithdrawDetailBean
import io.reactivex.Observable

// 获取提现记录
class WithdrawRecordFetcher(val context: Context, val view: WithdrawInfoView){

    fun fetchWithdrawRecord(pageNum: Int, pageSize: Int){
        val map = mutableMapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        val observale: Observable<BaseData<WithdrawDetailBean>> = ApiServiceFactory.getService(context).getWithdrawDetail(CommonUtils.appendQueryParams(context, "userAmount/getWithdrawalRecord", map))
        ContextBinder.bindContext(context, "context", context, observale)
            .subscribe(object : BaseObserver<WithdrawDetailBean?>(context, "userAmount/getWithdrawalRecord") {
                override fun showError(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getWithdrawalRecord", code, errorMsg)}
                override fun showLoading(loading: Boolean) {
                    view.psShowLoading("userAmount/getWithdrawalRecord", loading)}
                override fun onSuccess(data: BaseData<WithdrawDetailBean?>, code: Int) {
                    // The nullable WithdrawDetailBean is passed on unchanged, so
                    // showWithdrawDetail must accept null when the response carries no data.
                    view.showWithdrawDetail(data.data)}
            })
    }
}
