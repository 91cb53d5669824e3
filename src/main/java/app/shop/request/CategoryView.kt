package app.shop.request

import com.valrenor.shopsave.bean.AllCategoryBean

/**
 * The view of [SubCategoryPresenter]: loading state and errors tagged with the request path, and the subcategories.
 */
interface CategoryView {
    fun onLoadingChanged(apiType: String, isLoading: Boolean)

    fun onRequestFailed(apiType: String, code: Int, msg: String)

    fun onSubCategoriesLoaded(data: AllCategoryBean)
}
