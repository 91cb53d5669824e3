package app.shop.request

/**
 * Loads the products of one category page by page (implemented by [ProductListPresenter]).
 */
interface OneCategoryHelper {
    fun loadProductList(
        categoryId: Long,
        page: Int,
        size: Int,
        sort: Int,
        order: Int,
        codeType: Int,
        showFilter: Boolean = false
    )
}
