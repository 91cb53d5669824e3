/*
 * Builds the login request map from the given arguments and adds an aeFlag derived from a package
 * check. It then sends the map through RetorfitTools on the IO-to-main pipeline and forwards every
 * outcome to the view. On success the returned UserInfoBean goes to psAPIpostAppLogin. Failures
 * and loading changes go to the BaseView hooks, tagged with the same endpoint path.
 */
package com.valrenor.shopsave.persenter

import android.content.Context
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.utils.device.OtherAppPackageUtil
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 * Holds the Context and view for its whole lifetime, and every request reports back to that one
 * view.
 */
class PostAppLoginPersenter  constructor(private val context: Context, private val view: PostAppLoginContract.View) : PostAppLoginContract.Data {


    override fun APIpostAppLogin(loginOrigin: Int, email: String, password: String, emailVerifyCode: String,
                                 facebookUserId: String, gmailUserId: String,
                                 countryCode: String, phoneNumber: String,
                                 okUserId:String, vkUserId:String, yandexUserId:String){
        val map = mutableMapOf<String, Any>()
        // loginOrigin is always sent. Each string argument below is added only when it is
        // non-empty.
        map["loginOrigin"] = loginOrigin
        if (email.isNotEmpty()) {
            map["email"] = email
        }
        if (password.isNotEmpty()) {
            map["password"] = password
        }
        if (emailVerifyCode.isNotEmpty()) {
            map["emailVerifyCode"] = emailVerifyCode
        }
        if (facebookUserId.isNotEmpty()) {
            map["facebookUserId"] = facebookUserId
        }
        if (gmailUserId.isNotEmpty()) {
            map["gmailUserId"] = gmailUserId
        }
        if (countryCode.isNotEmpty()) {
            map["countryCode"] = countryCode
        }
        if (phoneNumber.isNotEmpty()) {
            map["phoneNumber"] = phoneNumber
        }
        if (okUserId.isNotEmpty()) {
            map["okUserId"] = okUserId
        }
        if (vkUserId.isNotEmpty()) {
            map["vkUserId"] = vkUserId
        }
        if (yandexUserId.isNotEmpty()) {
            map["yandexUserId"] = yandexUserId
        }
        // 判断是否安装了速卖通
        if (OtherAppPackageUtil.checkPackInfo(context, "com.alibaba.aliexpresshd")){
            //1-未安装AE  2-安装了AE
            map["aeFlag"] = 2
        }else{
            //1-未安装AE  2-安装了AE
            map["aeFlag"] = 1
        }

        // The map always contains loginOrigin and aeFlag, plus whichever credentials are
        // non-empty. For example, an email login sends loginOrigin, email, password and aeFlag.
        val observable = RetorfitTools.getInstance(context).APIpostAppLogin(map)
                .compose(RxHelper.observableIO2Main(context))

        observable.subscribe(object : BaseObserver<UserInfoBean>(context,"user/post_app_login"){
            override fun onSuccess(data: BaseData<UserInfoBean>, code: Int) {
                view.psAPIpostAppLogin(data.data)
            }
            override fun onFailure(code: Int, errorMsg: String) {
                // Both hooks receive the endpoint path, so a view that serves several requests can
                // tell which one failed or is loading.
                view.psShowErrorMsg("user/post_app_login",  code,errorMsg)
            }
            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("user/post_app_login",isLoading)
            }
        })
    }
}
