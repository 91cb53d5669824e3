package evaluate

import com.valrenor.shopsave.bean.EvaluateBean

/**
 * The view of [EvaluateListPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface ReviewsView {
    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onRequestLoading(apiType: String, show: Boolean)

    fun onEvaluateLoaded(evaluate: EvaluateBean?)
}
