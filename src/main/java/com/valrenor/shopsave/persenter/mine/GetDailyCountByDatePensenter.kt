/*
 * Requests one user's income figure for one date from userAmount/getDailyCountByDate and hands the
 * single DayIncomeBean, any failure or the loading flag to the view.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.DayIncomeBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetDailyCountByDatePensenter(private val context: Context, private val view: GetDailyCountByDateContract.View):
    GetDailyCountByDateContract.Data {
    override fun APIgetDailyCountByDate(userId: String, date: String ) {
        // Both values go out as query parameters, and the date string is sent unchanged, with no
        // parsing or format check here.
        val paramerterMap = mutableMapOf<String, Any>()
        paramerterMap.put("userId", userId)
        paramerterMap.put("date", date)

        // The endpoint path is repeated in the URL, the observer tag and both view callbacks, so
        // keep the four in step.
        RetorfitTools.getInstance(context)
            .APIgetDailyCountByDate(mergeGetUrl(context, "userAmount/getDailyCountByDate",paramerterMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<DayIncomeBean>(context, "userAmount/getDailyCountByDate") {
                // Failures never reach this method; they arrive in onFailure with the code and
                // message instead.
                override fun onSuccess(data: BaseData<DayIncomeBean>, code: Int) {
                    view.psAPIgetDailyCountByDate( data.data)

                }
                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getDailyCountByDate", code, errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading( "userAmount/getDailyCountByDate", isLoading)
                }
            })
    }
}
