package app.user

import com.valrenor.shopsave.base.BaseView

/**
 * The view of [PushStatusPresenter]: loading state and errors through [BaseView], tagged with the request path; after a push status update the screen loads its switches again.
 */
interface ApiCallback : BaseView {
    fun loadData(tag: String?)
}
