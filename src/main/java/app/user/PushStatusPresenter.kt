/*
 * Uploads the user's push notification switch settings and passes the server reply to the view's
 * loadData. The view is typed as the general ApiCallback, which also receives the tagged error and
 * loading notices.
 */
package app.user

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.PushSwitchBean

class PushStatusPresenter(private val context: Context, private val view: ApiCallback) {
    fun updatePushStatus(list: List<PushSwitchBean>) {
        // 创建请求参数
        val bodyParamMap = mutableMapOf<String, Any>()
        // The whole list is sent as a single body entry under the key list, and an empty list is
        // still posted as it is.
        bodyParamMap["list"] = list
        
        // 使用ApiServiceFactory获取服务接口
        val apiService = ApiServiceFactory.getService(context)
        ContextBinder.bindContext(context, "context", context, apiService.postUpdatePushStatus(bodyParamMap))
            .subscribe(object : BaseObserver<String>(context, "user/updatePushStatus") {
                override fun showError(code: Int, msg: String) {
                    view.psShowErrorMsg("user/updatePushStatus", code, msg)
                }

                override fun showLoading(loading: Boolean) {
                    view.psShowLoading("user/updatePushStatus", loading)
                }

                override fun onSuccess(t: BaseData<String>, code: Int) {
                    view.loadData(t.data)
                }
            })
    }
}
