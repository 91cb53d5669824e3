/*
 * Fetches a list of daily income entries for a user from userAmount/getLastDailyCount and forwards
 * the list, an error or the loading flag to the view.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.DayIncomeBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetLastDailyCountPersenter(private val context: Context, private val view: GetLastDailyCountContract.View):GetLastDailyCountContract.Data {
    override fun APIgetLastDailyCount(userId: String) {
        // Unlike the by-date request, no date is sent, so which days come back is not chosen by
        // this code.
        val paramerterMap = mutableMapOf<String, Any>()
        paramerterMap.put("userId", userId)

        // The path string appears in four places here; renaming the endpoint means changing all of
        // them.
        RetorfitTools.getInstance(context)
            .APIgetLastDailyCount(mergeGetUrl(context, "userAmount/getLastDailyCount",paramerterMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<List<DayIncomeBean>>(context, "userAmount/getLastDailyCount") {
                // The list goes to the view unchanged, in the order the response holds it.
                override fun onSuccess(data: BaseData<List<DayIncomeBean> >, code: Int) {
                    view.psAPIgetLastDailyCount( data.data)

                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getLastDailyCount", code, errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading( "userAmount/getLastDailyCount", isLoading)
                }
            })
    }
}
