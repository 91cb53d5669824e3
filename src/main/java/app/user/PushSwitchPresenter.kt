/*
 * Loads the user's message push switch settings as a list of PushSwitchBean and gives it to the
 * view's showPushSwitches. The request path is built from the action alone. BaseObserver drives
 * the success, error and loading callbacks, each tagged with the endpoint string.
 */
package app.user

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.PushSwitchBean

class PushSwitchPresenter(private val context: Context, private val view: PushSwitchView) {
    fun loadPushSwitch() {
        val url = CommonUtils.appendQueryParams(
            context, 
            "user/getMsgPushSwitch"
        )
        
        val apiService = ApiServiceFactory.getService(context)
        ContextBinder.bindContext(context, "context", context, apiService.getPushSwitches(url))
            .subscribe(object : BaseObserver<List<PushSwitchBean>>(context, "user/getMsgPushSwitch") {
                // The list is forwarded unchanged, with no filtering, sorting or checking here.
                override fun onSuccess(t: BaseData<List<PushSwitchBean>>, statusCode: Int) {
                    view.showPushSwitches(t.data)
                }
                
                override fun showError(statusCode: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/getMsgPushSwitch", statusCode, errorMsg)
                }
                
                override fun showLoading(show: Boolean) {
                    view.psShowLoading("user/getMsgPushSwitch", show)
                }
            })
    }
}
