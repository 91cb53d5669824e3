package app.user

import com.valrenor.shopsave.base.BaseView

/**
 * The view of [LogoutPresenter]: loading state and errors through [BaseView], tagged with the request path; once the
 * server has signed the user out the screen asks for its local configuration again.
 */
interface LogoutView : BaseView {
    fun requestLocalConfig(type: String?)
}
