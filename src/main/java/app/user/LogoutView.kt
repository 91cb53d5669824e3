package app.user

/**
 * The view of [LogoutPresenter]: loading state and errors tagged with the request path, and the logout result.
 */
interface LogoutView {
    fun showLoading(apiType: String, isLoading: Boolean)

    fun showError(apiType: String, code: Int, msg: String)

    fun onLogoutSuccess(msg: String?)
}
