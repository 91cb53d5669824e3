/*
 * Sends a registration request: the presenter builds a parameter map from the form fields and
 * posts it through the shared Retrofit client, with the response switched onto the main thread.
 * The results go back to the contract's view through three callbacks. Success passes the server's
 * string payload, failure passes the code and message, and progress toggles loading. All three are
 * tagged with the same endpoint key, so the view can tell which request they belong to.
 */
package com.valrenor.shopsave.persenter.user

import android.content.Context
import android.text.TextUtils

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class PostRegisterPersenter constructor(private val context: Context, private val view: PostRegisterContract.View): PostRegisterContract.Data {

    override fun APIpostRegister(email:String, password:String, emailVerifyCode:String, facebookUserId:String, gmailUserId:String, origin:Int, inviteCode:String, countryCode:String, phoneNumber:String, okUserId:String, vkUserId:String, yandexUserId:String) {
        // origin is always sent, even when it is zero, while every string field is added only when
        // non-empty; a social sign-up with email "" and password "" sends neither key.
        val map :MutableMap<String,Any>  = mutableMapOf()
        map["origin"]=origin
        if (!TextUtils.isEmpty(email))
            map["email"] = email
        if (!TextUtils.isEmpty(password))
            map["password"] = password
        if (!TextUtils.isEmpty(emailVerifyCode))
            map["emailVerifyCode"] = emailVerifyCode
        if (!TextUtils.isEmpty(facebookUserId))
            map["facebookUserId"] = facebookUserId
        if (!TextUtils.isEmpty(gmailUserId))
            map["gmailUserId"] = gmailUserId
        if (!TextUtils.isEmpty(inviteCode))
            map["inviteCode"] = inviteCode
        if (!TextUtils.isEmpty(countryCode))
            map["countryCode"] = countryCode
        if (!TextUtils.isEmpty(phoneNumber))
            map["phoneNumber"] = phoneNumber
        if (!TextUtils.isEmpty(okUserId))
            map["okUserId"] = okUserId
        if (!TextUtils.isEmpty(vkUserId))
            map["vkUserId"] = vkUserId
        if (!TextUtils.isEmpty(yandexUserId))
            map["yandexUserId"] = yandexUserId
        // The map goes out unchanged, so the server sees only the keys chosen above; nothing here
        // checks that any login field is present.
        RetorfitTools.getInstance(context).APIpostRegister(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "user/post_register") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIpostRegister(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/post_register", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("user/post_register",isLoading)
                }
            })
    }

}
