package app.user

import com.valrenor.shopsave.base.BaseView

/**
 * The view of [RegisterPresenter]: loading state and errors through [BaseView], tagged with the request path, and the register result.
 */
interface RegisterView : BaseView {
    fun onRegisterSuccess(msg: String?)
}
