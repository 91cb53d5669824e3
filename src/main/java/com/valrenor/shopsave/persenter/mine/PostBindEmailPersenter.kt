/*
 * Binds an email address to the user by sending the address and its verification code, then passes
 * the server's message string to the view on success. Errors and loading changes go to the shared
 * BaseView methods instead.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 *  绑定邮箱
 */
class PostBindEmailPersenter(private val context: Context, private val view: PostBindEmailContact.View) :
    PostBindEmailContact.Data {

    override fun APIpostBindEmail(
       email :String,
        emailVerifyCode :String
    ) {

        // Only these two keys go into the request map; the values are forwarded exactly as the
        // caller gave them.
        val map = mutableMapOf<String, Any>()
        map["email"] = email
        map["emailVerifyCode"] = emailVerifyCode

        RetorfitTools.getInstance(context).APIpostBindEmail(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "user/post_bindEmail") {

                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIpostBindEmail(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/post_bindEmail", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("user/post_bindEmail", isLoading)
                }

            })
    }

}
