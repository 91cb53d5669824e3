/*
 * Requests dynamic share content for a source link and routes the reply to a ShareContentView.
 * Each call builds a one-entry body and creates the POST request from ApiServiceFactory. It then
 * passes the request through ContextBinder.bindContext and subscribes a fresh observer whose hooks
 * report under the system/getDynamicShareContent path.
 */
package app.presenter2

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.ShareServiceBean

class ShareContentPresenter(val context: Context, val view: ShareContentView) {
    open fun loadShareContent(sourceLink: String) {
        // The body carries only the sourceLink key, and an empty string is sent as given.
        val map: MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
            put("sourceLink", sourceLink)
        }
        val request = ApiServiceFactory.getService(context)
            .postGetDynamicShareContent(map)
        ContextBinder.bindContext(context, "context", context, request)
            .subscribe(object : BaseObserver<ShareServiceBean>(context, "system/getDynamicShareContent") {

                override fun onSuccess(baseBean: BaseData<ShareServiceBean>, responseCode: Int) {
                    view.onShareContentResult(baseBean.data)
                }

                override fun showError(code: Int, errorMsg: String) {
                    view.onRequestError("system/getDynamicShareContent", code, errorMsg);
                }

                override fun showLoading(isShow: Boolean) {
                    view.onRequestLoading("system/getDynamicShareContent", isShow)
                }

               })
    }
}
