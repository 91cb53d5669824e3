/*
 * Fetches a list of monthly income entries for a user from userAmount/getLastMonthCount and passes
 * the list, any failure or the loading state to the view.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.MonthIncomeBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetLastMonthCountPersenter(private val context: Context, private val view: GetLastMonthCountContract.View):GetLastMonthCountContract.Data {
    override fun APIgetLastMonthCount(userId: String) {
        val paramerterMap = mutableMapOf<String, Any>()
        // Only the userId is sent, so no month range is chosen by this code.
        paramerterMap.put("userId", userId)

        // The endpoint path is repeated in the URL, the observer tag and both callbacks.
        RetorfitTools.getInstance(context)
            .APIgetLastMonthCount(mergeGetUrl(context, "userAmount/getLastMonthCount",paramerterMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<List<MonthIncomeBean>>(context, "userAmount/getLastMonthCount") {
                // The list reaches psAPIgetLastMonthCount untouched; failures skip it and go to
                // psShowErrorMsg with the code and message from the observer.
                override fun onSuccess(data: BaseData<List<MonthIncomeBean> >, code: Int) {
                    view.psAPIgetLastMonthCount( data.data)

                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getLastMonthCount", code, errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading( "userAmount/getLastMonthCount", isLoading)
                }
            })
    }
}
