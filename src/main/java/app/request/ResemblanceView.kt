package app.request

import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.SelfProductBean

/**
 * The view of [ResemblancePresenter]: loading state and errors tagged with the request path, and the result.
 */
interface ResemblanceView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun showResemblanceList(result: BasePageData<SelfProductBean>?)
}
