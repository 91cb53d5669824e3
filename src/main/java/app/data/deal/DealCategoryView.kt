package app.data.deal

import com.valrenor.shopsave.bean.DealCategoryBean

/**
 * The view of [DealCategoryPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface DealCategoryView {
    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onRequestLoading(apiType: String, show: Boolean)

    fun showDealCategories(categories: List<DealCategoryBean>?)
}
