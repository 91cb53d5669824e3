/*
 * Fetches one page of reviews for a product from the evaluate/query endpoint and reports the
 * result to a ReviewsView. loadEvaluates puts the product id, page number and page size into a
 * map, appends them to the path and binds the request to the context. It then subscribes with an
 * observer whose loading, error and success callbacks each forward to the view, tagged with the
 * same path.
 */
package evaluate

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.EvaluateBean
import io.reactivex.Observable

class EvaluateListPresenter(context: Context, view: ReviewsView) {
    private val context = context
    private val view = view

    fun loadEvaluates(evaluateProductId: Long, pageNum: Int, pageSize: Int) {
        val observable: Observable<BaseData<EvaluateBean>>
        val params : MutableMap<String, Any> = mutableMapOf()
        params["evaluateProductId"] = evaluateProductId
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        observable = ApiServiceFactory.getService(context)
            .getEvaluate(CommonUtils.appendQueryParams(context, "evaluate/query", params))
        ContextBinder.bindContext(context, "context", context, observable)
            .subscribe(object :
                BaseObserver<EvaluateBean>(context, "evaluate/query") {
                override fun showError(httpCode: Int, errorMsg: String) {
                    view.onRequestError("evaluate/query", httpCode, errorMsg)
                }

                override fun showLoading(show: Boolean) {
                    view.onRequestLoading("evaluate/query", show)
                }

                override fun onSuccess(data: BaseData<EvaluateBean>, httpCode: Int) {
                    // Only the payload is passed on; the HTTP code is not forwarded.
                    view.onEvaluateLoaded(data.data)
                }

            })
    }
}
