package app.request

import com.valrenor.shopsave.bean.SelfCategoryBean

/**
 * The view of [CustomCategoryPresenter]: loading state and errors tagged with the request path, and
 * the custom (self-shop) categories.
 */
interface CategoryView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, isLoading: Boolean)

    fun showCategories(data: List<SelfCategoryBean>?)
}
