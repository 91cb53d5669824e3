/*
 * Fetches one page of an account's transaction records and hands the resulting BillBean to a
 * PosTexchangeRecordContract.View. The account id, page number, page size and year-month filter go
 * into a map sent through RetorfitTools. A BaseObserver forwards failures, loading state and the
 * bill data to the view under the endpoint path.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.BillBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 * @des 视图代理类,用来实现接口回调并且传递给p的View层
 */

class PosTexchangeRecordPersenter(private val context: Context, private val view: PosTexchangeRecordContract.View) :
    PosTexchangeRecordContract.Data {

    /**userAmountRecord/post_exchangeRecord 流水查询
     * @param userAmountId 账户ID
     * @param pageNum 页码
     * @param pageSize 每页大小
     * @param yearMonth 筛选年月
     */
    override fun APIposTexchangeRecord(userAmountId: Long, pageNum: Int, pageSize: Int, yearMonth: String) {
        // yearMonth is always put into the map, even when the caller relied on the contract's
        // empty default, so the key is present on every request.
        val map = mutableMapOf<String, Any>()
        map["userAmountId"] = userAmountId
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        map["yearMonth"] = yearMonth
        RetorfitTools.getInstance(context)
            .APIposTexchangeRecord(map)
            .compose(RxHelper.observableIO2Main(context)!!)
            .subscribe(object : BaseObserver<BillBean>(context,"userAmountRecord/post_exchangeRecord") {

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmountRecord/post_exchangeRecord", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userAmountRecord/post_exchangeRecord", isLoading)
                }

                override fun onSuccess(data: BaseData<BillBean>, code: Int) {
                    view.psAPIposTexchangeRecord(data.data)
                }
            })
    }
}
