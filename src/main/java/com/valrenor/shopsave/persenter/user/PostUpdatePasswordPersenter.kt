/*
 * Sends a password change: the map is built, posted through the shared Retrofit client on an
 * IO-to-main stream, and each outcome is forwarded to the view under the
 * "user/post_updatePassword" key.
 */
package com.valrenor.shopsave.persenter.user

import android.content.Context
import android.text.TextUtils

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class PostUpdatePasswordPersenter constructor(private val context: Context, private val view: PostUpdatePasswordContract.View): PostUpdatePasswordContract.Data{

    override fun APIpostUpdatePassword(email: String, emailVerifyCode: String, password: String, phoneNumber: String) {
        // Unlike email and phoneNumber, password and emailVerifyCode are always sent, even when
        // empty; a call with only email "a@b" and defaults sends password "", emailVerifyCode ""
        // and email "a@b", with no phoneNumber key.
        val map = mutableMapOf<String,Any>("password" to password,"emailVerifyCode" to emailVerifyCode)
        if (!TextUtils.isEmpty(email))
            map["email"]=email
        if (!TextUtils.isEmpty(phoneNumber))
            map["phoneNumber"]=phoneNumber

        RetorfitTools.getInstance(context).APIpostUpdatePassword(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context, "user/post_updatePassword") {
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        view.psAPIpostUpdatePassword(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("user/post_updatePassword", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("user/post_updatePassword",isLoading)
                    }
                })
    }
}
