package app.user

import com.valrenor.shopsave.base.BaseView

/**
 * The view of [PasswordPresenter]: loading state and errors through [BaseView], tagged with the request path, and the password update result.
 */
interface PasswordView : BaseView {
    fun onPasswordUpdated(msg: String?)
}
