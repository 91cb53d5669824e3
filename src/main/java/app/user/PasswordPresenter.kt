/*
 * Submits a password change verified by an email code and reports the server's reply to the view
 * through onPasswordUpdated. The parameter map is built first and then posted as the body.
 * BaseObserver routes loading, error and success to the view.
 */
package app.user

import android.content.Context
import android.text.TextUtils
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

/**
 * Password presenter implementation
 */
class PasswordPresenter(private val context: Context, private val view: PasswordView) {

    fun updatePassword(email: String, emailVerifyCode: String, password: String, phoneNumber: String) {
        // 创建请求参数
        val bodyParamMap = mutableMapOf<String, Any>()
        // Password and verification code are always included, even when empty, while email and
        // phone number below are added only when non-empty.
        bodyParamMap["password"] = password
        bodyParamMap["emailVerifyCode"] = emailVerifyCode
        
        // 添加非空参数
        if (!TextUtils.isEmpty(email)) {
            bodyParamMap["email"] = email
        }
        
        // Example: an empty email with phoneNumber 555 gives a body of password, emailVerifyCode
        // and phoneNumber only. mutableMapOf keeps this insertion order.
        if (!TextUtils.isEmpty(phoneNumber)) {
            bodyParamMap["phoneNumber"] = phoneNumber
        }
        
        // 使用ApiServiceFactory获取服务接口
        val apiService = ApiServiceFactory.getService(context)
        ContextBinder.bindContext(context, "context", context, apiService.postUpdatePassword(bodyParamMap))
            .subscribe(object : BaseObserver<String>(context, "user/post_updatePassword") {
                override fun showError(code: Int, msg: String) {
                    view.psShowErrorMsg("user/post_updatePassword", code, msg)
                }

                override fun showLoading(loading: Boolean) {
                    view.psShowLoading("user/post_updatePassword", loading)
                }

                override fun onSuccess(t: BaseData<String>, code: Int) {
                    view.onPasswordUpdated(t.data)
                }
            })
    }
}
