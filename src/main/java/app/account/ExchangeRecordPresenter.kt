/*
 * Requests one page of exchange records for an account and shows the returned BillBean in a
 * BillView, forwarding loading state and errors under one path tag.
 */
package app.account

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.BillBean

/**
 * Each call fetches one page of exchange records for one account and one month (yearMonth
 * defaults to empty).
 */
class ExchangeRecordPresenter(val context: Context,val view: BillView):PagedView {
    fun getExchangeRecord(userAmountId: Long,pageNum: Int,pageSize: Int,yearMonth: String = "") {
        // Typed as Map<String, Any> because the values mix Long, Int and String. With the default
        // yearMonth the key is still sent, as an empty string.
        val params = mutableMapOf<String, Any>(
                "userAmountId" to userAmountId,
                "pageNum" to pageNum,
                "pageSize" to pageSize,
                "yearMonth" to yearMonth
        )
        // Unlike the other presenters here, the map goes straight to postExchangeRecord without
        // passing through appendQueryParams.
        ContextBinder.bindContext(context, "context", context,
                ApiServiceFactory.getService(context).postExchangeRecord(
                        params
                )
        ).subscribe(object : BaseObserver<BillBean>(context,"userAmountRecord/post_exchangeRecord") {
            override fun showLoading(show: Boolean) {
                view.psShowLoading("userAmountRecord/post_exchangeRecord",show)
            }

            override fun showError(code: Int, errorMsg: String) {
               view.psShowErrorMsg("userAmountRecord/post_exchangeRecord",code,errorMsg)
            }

            override fun onSuccess(data: BaseData<BillBean>, code: Int) {
                view.showBill(data.data)
            }

        })
    }


}
