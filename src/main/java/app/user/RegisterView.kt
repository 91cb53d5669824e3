package app.user

/**
 * The view of [RegisterPresenter]: loading state and errors tagged with the request path, and the registration result.
 */
interface RegisterView {
    fun showLoading(apiType: String, isLoading: Boolean)

    fun showError(apiType: String, code: Int, msg: String)

    fun onRegisterSuccess(msg: String?)
}
