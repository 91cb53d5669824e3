/*
 * Fetches the store page header as a GET and hands the DealPageHeadBean to the view through
 * showHead. The path string serves as both the URL base and the tag on errors and loading state.
 */
package app.data.deal

import android.content.Context
import android.text.TextUtils
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.DealPageHeadBean

class StoreHeadPresenterImpl(
    val context: Context,
    val view: ApiResultListener
) : DataLoaderHelper {

    override fun loadStoreHead(status: Int, storeCode: String, code: String) {
        val params = mutableMapOf<String, Any>("status" to status)
        // Status is always sent, but empty storeCode or code are left out, so loadStoreHead(1, "",
        // "") queries with status alone.
        if (!TextUtils.isEmpty(storeCode)) params["storeCode"] = storeCode
        if (!TextUtils.isEmpty(code)) params["code"] = code
        val path = "goods/get/storehead"
        // The query string holds only the params kept by the checks above.
        val url = CommonUtils.appendQueryParams(context, path, params)
        val service = ApiServiceFactory.getService(context)
        ContextBinder.bindContext(context, "context", context, service.getDealPageHead(url))
            .subscribe(object : BaseObserver<DealPageHeadBean>(context, path) {
                override fun showError(code: Int, info: String) = view.onRequestError(path, code, info)
                override fun showLoading(show: Boolean) = view.onRequestLoading(path, show)
                override fun onSuccess(response: BaseData<DealPageHeadBean>, code: Int) {
                    view.showHead(response.data)
                }
            })
    }
}
