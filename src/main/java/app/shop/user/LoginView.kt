package app.shop.user

import com.valrenor.shopsave.bean.UserInfoBean

/**
 * The view of [LoginModel]: loading state and errors tagged with the request path, and the signed-in user.
 */
interface LoginView {
    fun onRequestLoading(apiType: String, isLoading: Boolean)

    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onLoginSuccess(userInfo: UserInfoBean?)
}
