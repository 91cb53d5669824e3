package alderel

import com.valrenor.shopsave.bean.AlderelStoreBean

/**
 * The view of [SearchPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface SearchView {
    fun onApiError(apiType: String, code: Int, msg: String)

    fun setLoading(apiType: String, show: Boolean)

    fun onSearchResult(list: List<AlderelStoreBean>?)
}
