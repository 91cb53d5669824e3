package app.shop.user

import com.valrenor.shopsave.bean.BaseData

/**
 * The view of [HomePageRequest]: the home page request's result, errors and loading state.
 */
interface HomePageView<T> {
    fun onSuccess(data: BaseData<T>)

    fun showError(code: Int, errorMsg: String)

    fun showLoading(isLoading: Boolean)
}
