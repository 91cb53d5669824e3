/*
 * Requests a page of bonus data for a single date from userAmount/getSystemBonusByDate and gives
 * the LaborIncomeBean payload to the view. The date string is passed through unparsed, and its
 * format is not checked here. Failure and loading callbacks carry the same path as a tag.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.LaborIncomeBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetSystemBonusByDatePersenter(context: Context, view: GetSystemBonusByDateIF.View): GetSystemBonusByDateIF.Data{
        private val context: Context = context
        private val view: GetSystemBonusByDateIF.View = view


    override fun APIgetSystemBonusByDate(pageNum: Int, pageSize: Int, date: String){
        // All three keys are always sent, and an empty date is not dropped, unlike the month
        // filter in GetOrderListPersenter. Example: (2, 20, d) sends pageNum=2, pageSize=20 and
        // date=d.
        var params = mutableMapOf<String, Any>("pageNum" to pageNum,"pageSize" to pageSize,"date" to date)


        RetorfitTools.getInstance(context)
                .APIgetSystemBonusByDate(mergeGetUrl(context,"userAmount/getSystemBonusByDate",params ))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<LaborIncomeBean>(context,"userAmount/getSystemBonusByDate") {
                    override fun onSuccess(data: BaseData<LaborIncomeBean>, code: Int) {
                        view.psAPIgetSystemBonusByDate(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("userAmount/getSystemBonusByDate", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("userAmount/getSystemBonusByDate", isLoading)
                    }
                })
    }
}
