package presenter

import com.valrenor.shopsave.bean.HomeTabBean

/**
 * The view of [HomeTabPresenter]: loading state and errors tagged with the request path, and the
 * home tabs.
 */
interface ApiCallback {
    fun onLoading(apiType: String, isLoading: Boolean)

    fun onError(apiType: String, code: Int, msg: String)

    fun onHomeTabs(tabs: MutableList<HomeTabBean>?, isMore: Boolean)
}
