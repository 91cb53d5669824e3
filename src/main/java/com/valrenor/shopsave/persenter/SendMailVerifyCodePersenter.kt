/*
 * Sends a request for an email verification code and reports the result to a
 * SendMailVerifyCodeContract.View. The method builds a query map and hands it, with the endpoint
 * path, to mergeGetUrl. It passes the result to the service call and subscribes a BaseObserver
 * whose three callbacks forward straight to the view.
 */
package com.valrenor.shopsave.persenter

import android.content.Context
import android.text.TextUtils

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

import io.reactivex.Observable

class SendMailVerifyCodePersenter(private val context: Context, private val view: SendMailVerifyCodeContract.View) :
    SendMailVerifyCodeContract.Data {


    /**
     * <p>
     * 发送邮件验证码
     *
     * @param email    发送邮件
     * @param type     验证码类型，为空时不传
     * <p>
     */
    override fun APIsendMailVerifyCode(
        email: String ,
        type: String
    ) {
        val params: MutableMap<String , Any> = mutableMapOf()
        params["email"] = email
        // TextUtils.isEmpty is true for null or zero-length text, so when type is empty the map
        // holds only the email entry.
        if (!TextUtils.isEmpty(type)) {
            params["type"] = type
        }
        val observable =
            RetorfitTools.getInstance(context).APIsendMailVerifyCode(mergeGetUrl(context ,
                "user/sendMailVerifyCode" , params))
                .compose(RxHelper.observableIO2Main(context))
        observable.subscribe(object : BaseObserver<String>(context ,
            "user/sendMailVerifyCode") {
            override fun onSuccess(
                data: BaseData<String> ,
                code: Int
            ) {
                view.psAPIsendMailVerifyCode(data.data)
            }

            override fun onFailure(
                code: Int ,
                errorMsg: String
            ) {
                // Errors and loading state carry the same path string the observer was built with,
                // so one view serving several requests receives which request each event belongs
                // to.
                view.psShowErrorMsg("user/sendMailVerifyCode" , code , errorMsg)
            }

            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("user/sendMailVerifyCode" , isLoading)
            }
        })
    }
}
