/*
 * Binds a bank card to an account and reports the outcome to a PostAddlBindContract.View. The bank
 * name, card number and account id go into a map that RetorfitTools receives directly. A
 * String-typed BaseObserver then forwards failures, loading state and the response message to the
 * view, each tagged with the endpoint path.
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

class PostAddlBindPersenter(private val context: Context, private val view: PostAddlBindContract.View) :
    PostAddlBindContract.Data {

    /**bankcardInfo/post_addCard 增加绑卡
     * @param bankName 银行名称
     * @param cardNo 银行卡号
     * @param userAmountId 账户ID
     */
    override fun APIpostAddlBind(bankName: String, cardNo: String, userAmountId: Long) {
        // The card number is sent as the caller passed it; this method does no formatting or
        // validation.
        val map = mutableMapOf<String, Any>()
        map["bankName"] = bankName
        map["cardNo"] = cardNo
        map["userAmountId"] = userAmountId
        RetorfitTools.getInstance(context)
            .APIpostAddlBind(map)
            .compose(RxHelper.observableIO2Main(context)!!)
            .subscribe(object : BaseObserver<String>(context,"bankcardInfo/post_addCard") {

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("bankcardInfo/post_addCard", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("bankcardInfo/post_addCard", isLoading)
                }

                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIpostAddlBind(data.data)
                }
            })
    }
}
