/*
 * Loads the details of one deal by id and passes them to a DealDetailView, as the DealDetailModel
 * implementation. The request building, lifecycle binding and callback routing follow the same
 * pattern as the other deal presenters, with the path tagging error and loading reports.
 */
package app.data.deal

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.DeaRecord

class DealDetailPresenter(private val context: Context, private val view: DealDetailView):DealDetailModel {
    /**
     * refresh is not sent to the server; it is only handed back to showDealDetail together with
     * the possibly null record.
     */
    override fun loadDealDetail(dealid: Long, refresh: Boolean) {
        val params = mutableMapOf<String, Any>()
        params["dealid"] = dealid
        val path = "goods/get/news/details"
        val request = CommonUtils.appendQueryParams(context, path, params)
        val observable =
            ApiServiceFactory.getService(context)
                .getDeaRecord(request)
                .compose(LifecycleBinder(context))
        observable.subscribe(object : BaseObserver<DeaRecord?>(context, path) {
            override fun showError(errorCode: Int, errorMsg: String) {
                view.onRequestError(path, errorCode, errorMsg)
            }

            override fun showLoading(isStart: Boolean) {
                view.onRequestLoading(path, isStart)
            }

            override fun onSuccess(oneApiModel: BaseData<DeaRecord?>, code: Int) {
                view.showDealDetail(oneApiModel.data, refresh)
            }

        })

    }
}
