/*
 * Requests the info for one store by indexStoreId through a query string and sends the resulting
 * SingleBrandBean, errors and loading state to a StoreInfoView, tagged with the endpoint path.
 */
package app.shop.request

import android.content.Context
import app.common.CommonUtils
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SingleBrandBean

class StoreInfoRequester(
    val context: Context,
    val view: StoreInfoView
) {

    fun loadStoreInfo(indexStoreId: Long) {
        val map = mutableMapOf<String, Any>(
            "indexStoreId" to indexStoreId
        )
        val queryString = CommonUtils.appendQueryParams(context, "homePage/getH5StoreInfo", map)

        var observable =
            ApiServiceFactory.getService(context).getSingleBrand(queryString)
        // The bound observable replaces the service one before the subscription.
        observable = ContextBinder.bindContext(context, "context", context, observable)

        observable.subscribe(object : BaseObserver<SingleBrandBean>(context, "homePage/getH5StoreInfo") {
            // StoreInfoView reports through psShowErrorMsg and psShowLoading rather than showError
            // and showLoading.
            override fun showError(code:Int, errorMsg: String) {
                view.psShowErrorMsg("homePage/getH5StoreInfo", code, errorMsg)
            }
            override fun showLoading(isShow: Boolean) {
                view.psShowLoading("homePage/getH5StoreInfo", isShow)
            }
            override fun onSuccess(data: BaseData<SingleBrandBean>, code:Int) {
                view.showStoreInfo(data.data)
            }
        } )
    }
}
