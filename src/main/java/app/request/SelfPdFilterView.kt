package app.request

import com.valrenor.shopsave.bean.SelfPdFilterBean

/**
 * The view of [SelfPdFilterPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface SelfPdFilterView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onFilterDataLoaded(data: SelfPdFilterBean?)
}
