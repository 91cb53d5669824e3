package alderel

import com.valrenor.shopsave.bean.AlderelClassificationBean

/**
 * The view of [ClassificationPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface ClassificationView {
    fun onApiError(apiType: String, code: Int, msg: String)

    fun setLoading(apiType: String, show: Boolean)

    fun showClassifications(bean: AlderelClassificationBean?)
}
