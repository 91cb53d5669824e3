package app.shop.user

/**
 * The view of [VerifyMailCodePresenter]: loading state and errors tagged with the request path, and the mail code check result.
 */
interface VerifyMailCodeView {
    fun onRequestLoading(apiType: String, isLoading: Boolean)

    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onVerifyMailCodeSuccess(msg: String?)
}
