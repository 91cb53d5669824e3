package app.shop.user

/**
 * The view of [MailCodePresenter]: loading state and errors tagged with the request path, and the mail code send result.
 */
interface MailCodeView {
    fun onRequestLoading(apiType: String, isLoading: Boolean)

    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onSendMailCodeSuccess(msg: String?)
}
