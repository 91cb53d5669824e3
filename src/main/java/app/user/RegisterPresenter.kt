/*
 * Registers a new account through several sign-up routes (email and password, phone, or a
 * third-party user id) by posting one parameter map. Only origin is sent unconditionally. Each
 * string argument is included only when it is non-empty, so callers pass empty strings for fields
 * a route does not use. The server's reply reaches the view through onRegisterSuccess, with errors
 * and loading state tagged by the register endpoint.
 */
package app.user

import android.content.Context
import android.text.TextUtils
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import java.util.LinkedHashMap

/**
 * Register presenter implementation
 */
class RegisterPresenter(private val context: Context, private val view: RegisterView) {
    fun register(
        email: String, 
        password: String, 
        emailVerifyCode: String,
        facebookUserId: String, 
        gmailUserId: String,
        origin: Int,
        inviteCode: String, 
        countryCode: String, 
        phoneNumber: String,
        okUserId: String, 
        vkUserId: String, 
        yandexUserId: String
    ) {
        // Create params map
        val bodyParamMap: MutableMap<String, Any> = LinkedHashMap()
        // LinkedHashMap keeps keys in insertion order, so origin is always the first key and the
        // others follow in the order they are added below.
        bodyParamMap["origin"] = origin
        
        // Add non-empty parameters
        if (!TextUtils.isEmpty(email)) {
            bodyParamMap["email"] = email
        }
        if (!TextUtils.isEmpty(password)) {
            bodyParamMap["password"] = password
        }
        if (!TextUtils.isEmpty(emailVerifyCode)) {
            bodyParamMap["emailVerifyCode"] = emailVerifyCode
        }
        if (!TextUtils.isEmpty(facebookUserId)) {
            bodyParamMap["facebookUserId"] = facebookUserId
        }
        if (!TextUtils.isEmpty(gmailUserId)) {
            bodyParamMap["gmailUserId"] = gmailUserId
        }
        if (!TextUtils.isEmpty(inviteCode)) {
            bodyParamMap["inviteCode"] = inviteCode
        }
        if (!TextUtils.isEmpty(countryCode)) {
            bodyParamMap["countryCode"] = countryCode
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            bodyParamMap["phoneNumber"] = phoneNumber
        }
        if (!TextUtils.isEmpty(okUserId)) {
            bodyParamMap["okUserId"] = okUserId
        }
        if (!TextUtils.isEmpty(vkUserId)) {
            bodyParamMap["vkUserId"] = vkUserId
        }
        if (!TextUtils.isEmpty(yandexUserId)) {
            bodyParamMap["yandexUserId"] = yandexUserId
        }

        val apiService = ApiServiceFactory.getService(context)
        // Example: an email sign-up with origin 1, email, password and code set and every other
        // argument empty posts origin, email, password and emailVerifyCode. Passing only
        // facebookUserId as non-empty posts just origin and facebookUserId.
        ContextBinder.bindContext(context, "context", context, apiService.postRegister(bodyParamMap))
            .subscribe(object : BaseObserver<String>(context, "user/post_register") {
                override fun showError(code: Int, msg: String) {
                    view.psShowErrorMsg("user/post_register", code, msg)
                }

                override fun showLoading(loading: Boolean) {
                    view.psShowLoading("user/post_register", loading)
                }

                override fun onSuccess(t: BaseData<String>, code: Int) {
                    view.onRegisterSuccess(t.data)
                }
            })
    }
}
