package alderel

import com.valrenor.shopsave.bean.AlderelStoreBean

/**
 * The view of [LikeListPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface LikeListView {
    fun onApiError(apiType: String, code: Int, msg: String)

    fun setLoading(apiType: String, show: Boolean)

    fun showLikeList(list: List<AlderelStoreBean>?)
}
