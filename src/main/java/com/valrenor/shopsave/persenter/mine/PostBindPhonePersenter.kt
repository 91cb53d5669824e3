/*
 * Binds a phone number by sending the number and its verification code in a request map. Each call
 * starts a separate subscription, and the presenter keeps no state between calls.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 *  绑定手机号
 */
class PostBindPhonePersenter(private val context: Context, private val view: PostBindPhoneContract.View) :
    PostBindPhoneContract.Data {

    override fun APIpostBindPhone(
       phone :String,
        phoneVerifyCode :String
    ) {

        val map = mutableMapOf<String, Any>()
        map["phoneVerifyCode"] = phoneVerifyCode
        map["phone"] = phone

        // The chain runs through RxHelper.observableIO2Main before subscribing, so each callback
        // below is delivered where that transformer sends it.
        RetorfitTools.getInstance(context).APIpostBindPhone(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "user/post_bindPhone") {

                override fun onSuccess(data: BaseData<String>, code: Int) {
                    // Only the payload string inside BaseData reaches the view; the code argument
                    // is not forwarded.
                    view.psAPIpostBindPhone(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    // The endpoint path is passed as the first argument, so one view can separate
                    // this request's errors and loading state from those of other presenters.
                    view.psShowErrorMsg("user/post_bindPhone", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("user/post_bindPhone", isLoading)
                }

            })
    }

}
