/*
 * Sends a PayPal withdrawal request and reports its outcome to a PayPalWithdrawalContract.View.
 * The three arguments go into a parameter map that RetorfitTools receives directly. A String-typed
 * BaseObserver then forwards failures, loading state and the response text to the view, each
 * tagged with the endpoint path.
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

class PayPalWithdrawalPersenter(private val context: Context, private val view: PayPalWithdrawalContract.View) :
    PayPalWithdrawalContract.Data {

    /**userAmount/post_payPalWithdrawal PayPal提现
     * @param amountId 账户ID
     * @param payPalEmail PayPal邮箱
     * @param money 提现金额
     */
    override fun APIpayPalWithdrawal(amountId: Long, payPalEmail: String, money: Double) {
        // The map keys are the field names the request carries, and the values keep their Kotlin
        // types, so money stays a Double.
        val map = mutableMapOf<String, Any>()
        map["amountId"] = amountId
        map["payPalEmail"] = payPalEmail
        map["money"] = money
        RetorfitTools.getInstance(context)
            .APIpayPalWithdrawal(map)
            .compose(RxHelper.observableIO2Main(context)!!)
            .subscribe(object : BaseObserver<String>(context, "userAmount/post_payPalWithdrawal") {

                // The endpoint path passed with each callback identifies this request to a view
                // that issues several.
                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/post_payPalWithdrawal", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userAmount/post_payPalWithdrawal", isLoading)
                }

                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIpayPalWithdrawal(data.data)
                }
            })
    }
}
