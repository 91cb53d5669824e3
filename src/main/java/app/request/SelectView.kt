package app.request

import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.ProDescBean

/**
 * The view of [SelectPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface SelectView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun showSelectDesc(products: List<ProDescBean>?)
}
