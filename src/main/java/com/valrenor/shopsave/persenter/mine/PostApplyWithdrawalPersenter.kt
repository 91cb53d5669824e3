/*
 * Submits a bank card withdrawal with the holder's address and reports the result to a
 * PostApplyWithdrawalContract.View. All seven arguments are placed in one map under keys named
 * like the parameters, and the map is passed straight to RetorfitTools. A String-typed
 * BaseObserver forwards failures, loading state and the response message to the view under the
 * endpoint path.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 * @des 视图代理类,用来实现接口回调并且传递给p的View层
 */

class PostApplyWithdrawalPersenter(private val context: Context, private val view: PostApplyWithdrawalContract.View) :
    PostApplyWithdrawalContract.Data {

    /**userAmount/post_applyWithdrawal 申请银行卡提现

     * @param amountId 账户ID
     * @param bankcardNo 银行卡号
     * @param money 提现金额
     * @param countryName 国家名称
     * @param city 城市
     * @param address 地址
     * @param zipCode 邮编
     */
    override fun APIpostApplyWithdrawal(
        amountId: Long,
        bankcardNo: String,
        money: Double,
        countryName: String,
        city: String,
        address: String,
        zipCode: String
    ) {
        // Every parameter is put in unconditionally, so empty strings for city, address or zip
        // code are still sent rather than left out.
        val map = mutableMapOf<String, Any>()
        map["amountId"] = amountId
        map["bankcardNo"] = bankcardNo
        map["money"] = money
        map["countryName"] = countryName
        map["city"] = city
        map["address"] = address
        map["zipCode"] = zipCode
        RetorfitTools.getInstance(context)
            .APIpostApplyWithdrawal(map)
            .compose(RxHelper.observableIO2Main(context)!!)
            .subscribe(object : BaseObserver<String>(context,"userAmount/post_applyWithdrawal") {

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/post_applyWithdrawal", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userAmount/post_applyWithdrawal", isLoading)
                }

                // The status code given to onSuccess is dropped; the view receives only the
                // message text.
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIpostApplyWithdrawal(data.data)
                }
            })
    }
}
