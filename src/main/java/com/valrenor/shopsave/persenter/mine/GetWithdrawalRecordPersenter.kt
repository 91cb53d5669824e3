/*
 * Fetches one page of the user's withdrawal records and passes it to a
 * GetWithdrawalRecordContract.View. pageNum and pageSize form the query map for mergeGetUrl, and
 * the request is composed with RxHelper.observableIO2Main. A BaseObserver forwards the
 * WithdrawDetailBean, failures and loading state to the view.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.WithdrawDetailBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetWithdrawalRecordPersenter(private val context: Context, private val view: GetWithdrawalRecordContract.View) : GetWithdrawalRecordContract.Data {
    override fun APIgetWithdrawalRecord(pageNum:Int,pageSize: Int) {
        // The paging values are sent as given; there is no range check here, so a zero or negative
        // value reaches the request unchanged.
        val map = mutableMapOf<String,Any>()
        map.put("pageNum",pageNum)
        map.put("pageSize",pageSize)
        RetorfitTools.Companion.getInstance(context)
            .APIgetWithdrawalRecord(mergeGetUrl(context,"userAmount/getWithdrawalRecord",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<WithdrawDetailBean>(context,"userAmount/getWithdrawalRecord"){
                override fun onSuccess(data: BaseData<WithdrawDetailBean>, code: Int) {
                    view.psAPIgetWithdrawalRecord(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getWithdrawalRecord",code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userAmount/getWithdrawalRecord",isLoading)
                }
            })
    }
}
