/*
 * Removes a bank card binding by card number and reports the result to the view along with the
 * caller's list position.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 *  取消绑定银行卡
 */
class PostCancelBindPersenter(private val context: Context, private val view: PostCancelBindContract.View) :
    PostCancelBindContract.Data {

    override fun APIpostCancelBind(
        cardNo:String,position :Int
    ) {

        val map = mutableMapOf<String, Any>()
        // Only cardNo is sent. The position stays in the callback closure and is never part of the
        // request.
        map["cardNo"] = cardNo

        RetorfitTools.getInstance(context).APIpostCancelBind(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "bankcardInfo/post_cancelBind") {

                override fun onSuccess(data: BaseData<String>, code: Int) {
                    // This returns the same position the caller passed in. For example,
                    // APIpostCancelBind("X", 3) answers with psAPIpostCancelBind(msg, 3).
                    view.psAPIpostCancelBind(data.data,position)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("bankcardInfo/post_cancelBind", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("bankcardInfo/post_cancelBind", isLoading)
                }

            })
    }

}
