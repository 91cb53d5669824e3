package app.request

import com.valrenor.shopsave.bean.PrefectureBean

/**
 * The view of [AreaDetailPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface AreaDetailView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun showAreaDetail(detail: PrefectureBean?)
}
