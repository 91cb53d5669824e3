/*
 * Fetches one campaign by id and hands it to CampaignDetailView, routing errors and the loading
 * state through the view's callbacks, each tagged with the endpoint name.
 */
package alderel

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.bean.BaseData

class CampaignDetailPresenter(
    val context: Context,
     val view: CampaignDetailView
) {
    fun loadCampaignDetail(id: Long) {
        val param = mutableMapOf<String, Any>("id" to id)
        // The request goes through getAlderelStore, with the id added as a query parameter to the
        // endpoint path by CommonUtils.appendQueryParams.
        val observable = ApiServiceFactory.getService(context).getAlderelStore(
            CommonUtils.appendQueryParams(context, "nations/getCampaignDetail", param))
        observable
            .compose(LifecycleBinder(context))
            .subscribe(object : BaseObserver<AlderelStoreBean?>(context, "nations/getCampaignDetail") {
                override fun showError(code: Int, msg: String) {
                    view.onApiError("nations/getCampaignDetail", code, msg)
                }

                override fun showLoading(show: Boolean) {
                    view.setLoading("nations/getCampaignDetail", show)
                }

                override fun onSuccess(data: BaseData<AlderelStoreBean?>, code: Int) {
                    // Reached only when the response's success flag is true; a null data field is
                    // passed to the view unchanged.
                    view.showCampaignDetail(data.data)
                }
            })
    }
}
