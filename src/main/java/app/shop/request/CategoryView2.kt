package app.shop.request

import com.valrenor.shopsave.bean.AllCategoryBean

/**
 * The view of [ProductCategoryPresenter] (called by [ProductCategoryCallback]): loading state and errors tagged with the request path, and all parent categories.
 */
interface CategoryView2 {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, isShow: Boolean)

    fun showAllCategories(data: AllCategoryBean, isMore: Boolean)
}
