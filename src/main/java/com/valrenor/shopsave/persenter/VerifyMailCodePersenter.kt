/*
 * Submits an email verification code for checking and delivers the server's message to a
 * VerifyMailCodeContract.View. The three arguments become query parameters, which mergeGetUrl
 * merges with the endpoint path. The resulting service call is composed with
 * RxHelper.observableIO2Main and subscribed with a BaseObserver that routes success, failure and
 * loading events to the view.
 */
package com.valrenor.shopsave.persenter

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

import io.reactivex.Observable

class VerifyMailCodePersenter(private val context: Context , private val view:VerifyMailCodeContract.View) :
    VerifyMailCodeContract.Data {
    /**
     * <p>
     * 校验邮箱验证码
     *
     * @param type        类型
     * @param email       邮箱
     * @param verifyCode  邮箱验证码
     * <p>
    */
    override fun APIverifyMailCode(type: String , email: String , verifyCode: String) {

        // Unlike the send-code presenter, this one sends every field on each call, so an empty
        // type is still sent as a key.
        val params: MutableMap<String , Any> = mutableMapOf()
        params["email"] = email
        params["verifyCode"] = verifyCode
        params["type"] = type

        val observable =
            RetorfitTools.getInstance(context).APIverifyMailCode(mergeGetUrl(context ,
                "user/verifyMailCode" , params))
                .compose(RxHelper.observableIO2Main(context))
        observable.subscribe(object : BaseObserver<String>(context ,
            "user/verifyMailCode") {
            override fun onSuccess(
                data: BaseData<String> ,
                code: Int
            ) {
                view.psAPIverifyMailCode(data.data)
            }

            override fun onFailure(
                code: Int ,
                errorMsg: String
            ) {
                view.psShowErrorMsg("user/verifyMailCode" , code , errorMsg)
            }

            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("user/verifyMailCode" , isLoading)
            }
        })
    }


}
