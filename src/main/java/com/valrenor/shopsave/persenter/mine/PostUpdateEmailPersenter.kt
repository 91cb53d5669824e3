/*
 * Replaces the user's email by posting the new address and its verification code. The server's
 * message string then goes to the view. Errors and loading state are reported through BaseView,
 * tagged with the endpoint path.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 *  更换用户邮箱
 */
class PostUpdateEmailPersenter(private val context: Context, private val view: PostUpdateEmailContract.View) :
    PostUpdateEmailContract.Data {

    override fun APIpostUpdateEmail(
       email :String,
        emailVerifyCode :String,
        id:String
    ) {

        // The map holds only email and emailVerifyCode, in that order.
        val map = mutableMapOf<String, Any>()
        map["email"] = email
        map["emailVerifyCode"] = emailVerifyCode

        RetorfitTools.getInstance(context).APIpostUpdateEmail(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "user/post_updateEmail") {

                // On success only the message string inside BaseData is passed on, so the view has
                // to fetch any updated user data itself.
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIpostUpdateEmail(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/post_updateEmail", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("user/post_updateEmail", isLoading)
                }

            })
    }

}
