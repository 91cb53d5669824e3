package app.request

import com.valrenor.shopsave.bean.SelfMidPagesBean

/**
 * The view of [MidPageSelfPresenter]: loading state and errors tagged with the request path, and
 * the mid page's own data.
 */
interface ApiCallback {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun showMidPageData(data: SelfMidPagesBean?)
}
