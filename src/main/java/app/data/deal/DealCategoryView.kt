package app.data.deal

import com.valrenor.shopsave.bean.DealCategoryBean

/**
 * The view of [DealCategoryPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface DealCategoryView {
    fun onLoadError(apiType: String, errorCode: Int, msg: String)

    fun onLoadFinished(apiType: String, isLoading: Boolean)

    fun showCategories(list: List<DealCategoryBean>?)
}
