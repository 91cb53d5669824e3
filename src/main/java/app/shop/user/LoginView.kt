package app.shop.user

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.UserInfoBean

/**
 * The view of [LoginModel]: loading state and errors through [BaseView], tagged with the request path, and the signed-in user.
 */
interface LoginView : BaseView {
    fun onLoginSuccess(userInfo: UserInfoBean?)
}
