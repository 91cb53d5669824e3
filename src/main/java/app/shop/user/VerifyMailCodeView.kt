package app.shop.user

import com.valrenor.shopsave.base.BaseView

/**
 * The view of [VerifyMailCodePresenter]: loading state and errors through [BaseView], tagged with the request path; called with the server's answer once the code is verified.
 */
interface VerifyMailCodeView : BaseView {
    fun returnResult(s: String)
}
