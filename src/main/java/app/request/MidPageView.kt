package app.request

import com.valrenor.shopsave.bean.MidPageListBean

/**
 * The view of [MidPagePresenter]: loading state and errors tagged with the request path, and the result.
 */
interface MidPageView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun showMidPageList(list: MidPageListBean?)
}
