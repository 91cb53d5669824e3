/*
 * Sends the device id plus any available push tokens through postUpdateDeviceToken and reports
 * back through DeviceTokenView. Loading and errors reach the view tagged with the
 * user/updateDeviceToken path string, and success hands over only the payload, not the BaseData
 * wrapper.
 */
package app.shop.user

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class DeviceTokenPresenter(val context: Context, val view: DeviceTokenView) {

    fun updateDeviceToken(deviceToken: String, huaweiPushToken: String) {
        val deviceId = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        // androidDeviceId is always in the body, while each token is added only when
        // TextUtils.isEmpty is false. A null or zero-length token is therefore left out of the
        // body rather than sent blank.
        val hashMap = mutableMapOf<String, Any>("androidDeviceId" to deviceId)

        if (!TextUtils.isEmpty(deviceToken)) {
            hashMap["deviceToken"] = deviceToken
        }

        if (!TextUtils.isEmpty(huaweiPushToken)) {
            hashMap["huaweiPushToken"] = huaweiPushToken
        }

        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context).postUpdateDeviceToken(hashMap))
            .subscribe(object : BaseObserver<String>(
                context,
                "user/updateDeviceToken"
            ) {
                override fun showError(code: Int, errorMsg: String) {
                    view.onApiError("user/updateDeviceToken", code, errorMsg)
                }

                override fun showLoading(isLoading: Boolean) {
                    view.onApiResult("user/updateDeviceToken", isLoading)
                }

                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.onTokenSubmitted(data.data)
                }
            })
    }
}
