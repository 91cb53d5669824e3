/*
 * Asks the server to send a verification code. The type and phone values are handed to mergeGetUrl
 * instead of being posted as a map like the binding requests. The resulting message goes to the
 * view, while errors and loading state use BaseView, tagged with the path.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 *  发送邮箱或手机验证码
 */
class SendMsgVerifyCodePersenter(private val context: Context, private val view: SendMsgVerifyCodeContract.View) :
    SendMsgVerifyCodeContract.Data {

    override fun APIsendMsgVerifyCode(
        type: Int,
        phone: String
    ) {

        // Whatever the type value is, the contact is always stored under the key phone.
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        map["phone"] = phone

        // Here the map is an argument to mergeGetUrl, not a request body; how the two values are
        // added to the URL depends on that function.
        RetorfitTools.getInstance(context).APIsendMsgVerifyCode(mergeGetUrl(context,"user/sendMsgVerifyCode",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "user/sendMsgVerifyCode") {

                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIsendMsgVerifyCode(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/sendMsgVerifyCode", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("user/sendMsgVerifyCode", isLoading)
                }

            })
    }

}
