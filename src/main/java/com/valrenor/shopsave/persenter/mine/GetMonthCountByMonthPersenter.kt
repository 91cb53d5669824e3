/*
 * Asks userAmount/getMonthCountByMonth for one user's income in a given year and month and hands
 * the single MonthIncomeBean, any error or the loading flag to the view.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.MonthIncomeBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetMonthCountByMonthPersenter(private val context: Context, private val view: GetMonthCountByMonthContract.View):GetMonthCountByMonthContract.Data {
    override fun APIgetMonthCountByMonth(userId: String, year: Int, month: Int) {
        val paramerterMap = mutableMapOf<String, Any>()
        paramerterMap.put("userId", userId)
        // Year and month go in as Int values with no range check, so month 0 or 13 would be sent
        // unchanged; whether months count from 0 or 1 is not set here.
        paramerterMap.put("year", year)
        paramerterMap.put("month", month)

        // The same path string tags the observer and both view callbacks, so keep them matching
        // the URL.
        RetorfitTools.getInstance(context)
            .APIgetMonthCountByMonth(mergeGetUrl(context, "userAmount/getMonthCountByMonth",paramerterMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MonthIncomeBean>(context, "userAmount/getMonthCountByMonth") {
                override fun onSuccess(data: BaseData<MonthIncomeBean>, code: Int) {
                    view.psAPIgetMonthCountByMonth( data.data)

                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getMonthCountByMonth", code, errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading( "userAmount/getMonthCountByMonth", isLoading)
                }
            })
    }
}
