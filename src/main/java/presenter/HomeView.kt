package presenter

import com.valrenor.shopsave.bean.HomeBean

/**
 * The view of [HomeModelPresenter]: loading state and errors tagged with the request path, and the
 * home modules of a region type.
 */
interface HomeView {
    fun onLoading(apiType: String, isLoading: Boolean)

    fun onError(apiType: String, code: Int, msg: String)

    fun onHomeModels(data: MutableList<HomeBean>?, regionType: Int, isMore: Boolean)
}
