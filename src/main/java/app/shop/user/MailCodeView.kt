package app.shop.user

import com.valrenor.shopsave.base.BaseView

/**
 * The view of [MailCodePresenter]: loading state and errors through [BaseView], tagged with the request path; called once the mail code is sent.
 */
interface MailCodeView : BaseView {
    fun onCodeSent(result: String)
}
