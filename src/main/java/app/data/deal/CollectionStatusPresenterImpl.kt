/*
 * Posts a change to a deal's collection, praise and step status and reports the outcome to the
 * view. The request is bound to the context through ContextBinder before subscribing. An anonymous
 * observer then routes errors, loading state and success, each tagged with the request path.
 */
package app.data.deal

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class CollectionStatusPresenterImpl(
    val context: Context,
    val view: CollectionStatusView
) : CollectionStatusPresenter {

    override fun editStatus(dealId: Long, type: Int, collectionStatus: Int, praiseStatus: Int, stepStatus: Int) {
        val params = mutableMapOf<String, Any>("dealid" to dealId, "type" to type)
        // A negative status means the field is left out: editStatus(5, 1, 1, -1, -1) sends only
        // dealid, type and collectionStatus.
        if (collectionStatus >= 0) params["collectionStatus"] = collectionStatus
        if (praiseStatus >= 0) params["praiseStatus"] = praiseStatus
        if (stepStatus >= 0) params["stepStatus"] = stepStatus
        val path = "deal/collection/editstatus"
        val service = ApiServiceFactory.getService(context)
        ContextBinder.bindContext(context, "context", context, service.postDealCollectionStatus(params))
            .subscribe(object : BaseObserver<String>(context, path) {
                override fun showError(code: Int, info: String) = view.onRequestError(path, code, info)
                override fun showLoading(show: Boolean) = view.onRequestLoading(path, show)
                override fun onSuccess(response: BaseData<String>, code: Int) {
                    // The view gets back the values that were requested, negatives included, not
                    // statuses read from the response.
                    view.onEditStatus(response.data, type, collectionStatus, praiseStatus, stepStatus)
                }
            })
    }
}
