package app.user

/**
 * The view of [PasswordPresenter]: loading state and errors tagged with the request path, and the password update result.
 */
interface PasswordView {
    fun showLoading(apiType: String, isLoading: Boolean)

    fun showError(apiType: String, code: Int, msg: String)

    fun onPasswordUpdated(msg: String?)
}
