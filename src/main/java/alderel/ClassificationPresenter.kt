/*
 * Loads one page of campaign types and passes the result to ClassificationView. Failures and the
 * loading indicator go through the view's callbacks, each tagged with
 * campaign/getCampaignTypeList.
 */
package alderel

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AlderelClassificationBean
import com.valrenor.shopsave.bean.BaseData

class ClassificationPresenter(
     val context: Context,
    val view: ClassificationView
) {
    fun loadClassifications(pageNum: Int, pageSize: Int) {
        // pageNum and pageSize are sent as given, as query parameters; nothing here checks their
        // range, so zero or negative values go out unchanged.
        val map = mutableMapOf<String, Any>("pageNum" to pageNum, "pageSize" to pageSize)
        val observable = ApiServiceFactory.getService(context).getAlderelClassification(
            CommonUtils.appendQueryParams(context, "campaign/getCampaignTypeList",map))

        observable
            .compose(LifecycleBinder(context))
            .subscribe(object : BaseObserver<AlderelClassificationBean?>(context, "campaign/getCampaignTypeList") {
                override fun showError(code: Int, msg: String) {
                    view.onApiError("campaign/getCampaignTypeList", code, msg)
                }

                override fun showLoading(show: Boolean) {
                    view.setLoading("campaign/getCampaignTypeList", show)
                }

                override fun onSuccess(data: BaseData<AlderelClassificationBean?>, code: Int) {
                    // Runs only when success is true; data.data may be null and is forwarded as
                    // is.
                    view.showClassifications(data.data)
                }
            })
    }

}
