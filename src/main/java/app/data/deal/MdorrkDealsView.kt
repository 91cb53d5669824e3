package app.data.deal

import com.valrenor.shopsave.bean.Deals

/**
 * The view of [MdorrkDealsPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface MdorrkDealsView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onMdorrkDealsLoaded(deals: Deals)
}
