/*
 * Requests one page of monthly system bonus records for a given year and month, and hands the
 * outcome to a GetSystemBonusByMonthIF.View. The paging and date values go into a query map, and
 * mergeGetUrl builds the URL from it. The request is composed with RxHelper.observableIO2Main. A
 * BaseObserver is then subscribed, and its three callbacks forward the success data, failures and
 * loading changes to the view.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.LaborIncomeBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetSystemBonusByMonthPersenter(private val context: Context, private val view: GetSystemBonusByMonthIF.View) : GetSystemBonusByMonthIF.Data {
    override fun APIgetSystemBonusByMonth(pageNum :Int,pageSize:Int,year:Int,month:Int) {
        // mutableMapOf keeps insertion order, so the four parameters reach mergeGetUrl in the
        // order pageNum, pageSize, year, month.
        val map = mutableMapOf<String,Any>()
        map.put("pageNum",pageNum)
        map.put("pageSize",pageSize)
        map.put("year",year)
        map.put("month",month)

        RetorfitTools.Companion.getInstance(context)
            .APIgetSystemBonusByMonth(mergeGetUrl(context,"userAmount/getSystemBonusByMonth",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<LaborIncomeBean>(context,"userAmount/getSystemBonusByMonth"){

                override fun onSuccess(data: BaseData<LaborIncomeBean>, code: Int) {
                    view.psAPIgetSystemBonusByMonth(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getSystemBonusByMonth",code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userAmount/getSystemBonusByMonth",isLoading)
                }
            })
    }
}
