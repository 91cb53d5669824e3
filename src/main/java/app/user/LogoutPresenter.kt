/*
 * Sends the app logout request and, on success, passes the returned data string to the view's
 * requestLocalConfig. Errors and loading changes go to the view tagged with the logout endpoint.
 */
package app.user

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class LogoutPresenter(private val context: Context, private val view: LogoutView) {
    
    fun logout(deviceType: String) {
        // Build request parameters
        val bodyParamMap = HashMap<String, Any>().apply {
            put("deviceType", "android")  
        }
        
        val apiService = ApiServiceFactory.getService(context)
        
        // The endpoint string given to BaseObserver is the same tag passed to each view callback,
        // so a view serving several requests can tell this one's errors and loading state apart.
        ContextBinder.bindContext(context, "context", context, apiService.postAppLogout(bodyParamMap))
            .subscribe(object : BaseObserver<String>(context, "user/post_app_logout") {
                override fun showError(code: Int, msg: String) {
                    view.psShowErrorMsg("user/post_app_logout", code, msg)
                }

                override fun showLoading(loading: Boolean) {
                    view.psShowLoading("user/post_app_logout", loading)
                }

                override fun onSuccess(t: BaseData<String>, code: Int) {
                    view.requestLocalConfig(t.data)
                }
            })
    }
}
