package app.data.deal

import com.valrenor.shopsave.bean.DealFilterTagBean

/**
 * The view of [TagsPresenter]: loading state and errors tagged with the request path, and the deal filter tags.
 */
interface TagsView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun showTags(response: MutableList<DealFilterTagBean>?)
}
