/*
 * Builds the login request body from whichever credentials the caller supplied, adds a flag for
 * whether a given package is installed, and posts it through postAppLogin. The returned
 * UserInfoBean reaches LoginView via onLoginSuccess. Loading and errors go to psShowLoading and
 * psShowErrorMsg, tagged with the user/post_app_login path.
 */
package app.shop.user

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import app.click.ContextBinder
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.UserInfoBean

class LoginModel(val context: Context, val view: LoginView)
{
    fun login(
        loginOrigin: Int,
        email: String,
        password: String,
        emailVerifyCode: String,
        facebookUserId: String,
        gmailUserId: String,
        countryCode: String,
        phoneNumber: String,
        okUserId: String,
        vkUserId: String,
        yandexUserId: String
    ) {
        val hashMap = mutableMapOf<String, Any>()

        // loginOrigin is the only field that is always sent, and each string after it is added
        // only when non-empty. For example, a call with an email and password and every other
        // argument empty yields loginOrigin, email, password and aeFlag.
        hashMap["loginOrigin"] = loginOrigin

        if(!TextUtils.isEmpty(email)) {
            hashMap["email"]=email
        }

        if(!TextUtils.isEmpty(password)) {
            hashMap["password"]=password
        }

        if(!TextUtils.isEmpty(emailVerifyCode)) {
            hashMap["emailVerifyCode"]=emailVerifyCode
        }

        if(!TextUtils.isEmpty(facebookUserId)) {
            hashMap["facebookUserId"]=facebookUserId
        }

        if(!TextUtils.isEmpty(gmailUserId)) {
            hashMap["gmailUserId"]=gmailUserId
        }

        if(!TextUtils.isEmpty(countryCode)) {
            hashMap["countryCode"]=countryCode
        }

        if(!TextUtils.isEmpty(phoneNumber)) {
            hashMap["phoneNumber"]=phoneNumber
        }

        if(!TextUtils.isEmpty(okUserId)) {
            hashMap["okUserId"]=okUserId
        }

        if(!TextUtils.isEmpty(vkUserId)) {
            hashMap["vkUserId"]=vkUserId
        }

        if(!TextUtils.isEmpty(yandexUserId)) {
            hashMap["yandexUserId"]=yandexUserId
        }

        //检查是否安装了AliExpress
        var isInstallApp = false
        // getPackageInfo throws NameNotFoundException for a package that is not present. So it is
        // the catch branch, not the null check, that leaves isInstallApp false.
        try {
            if (context.packageManager.getPackageInfo("com.alibaba.aliexpresshd", 0) != null) {
                isInstallApp = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            DebugLog.logInfo("OtherAppPackageUtil", "没有对应的app dont have: " + "com.alibaba.aliexpresshd")
        }
        // aeFlag is 2 when the package was found and 1 otherwise, including the not-found case
        // logged above.
        if(isInstallApp){
            hashMap["aeFlag"]=2
        }else {
            hashMap["aeFlag"]=1
        }

        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context).postAppLogin(hashMap))
            .subscribe(object : BaseObserver<UserInfoBean>(
                context,
                "user/post_app_login"
            ) {
                override fun showError(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/post_app_login", code, errorMsg)
                }

                override fun showLoading(isLoading: Boolean) {
                    view.psShowLoading("user/post_app_login", isLoading)
                }

                override fun onSuccess(data: BaseData<UserInfoBean>, code: Int) {
                    // Only the payload data.data is handed on, not the wrapper.
                    view.onLoginSuccess(data.data)
                }
            })


    }
}
