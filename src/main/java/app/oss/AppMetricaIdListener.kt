/*
 * Receives the device id from the AppMetrica SDK. A loaded id is persisted in shared preferences
 * under the shown key, while a null id or any SDK error sets OssConfig.appMetricaIdRequestAllowed
 * to true instead.
 */
package app.oss

import android.content.Context
import app.log.DebugLog
import com.yandex.metrica.AppMetricaDeviceIDListener
import unnamed.SharedPrefsUtil

internal class AppMetricaIdListener(private val context: Context) : AppMetricaDeviceIDListener {
    /**
     * A non-null id is stored. A null id sets OssConfig.appMetricaIdRequestAllowed exactly as
     * onError does.
     */
    override fun onLoaded(id: String?) {
        DebugLog.logInfo("ThirdDataObtain", "appMetricaDeviceID获取成功:$id")
        id?.let {
            SharedPrefsUtil.put(context, "17appMetricaDeviceID", id)
        } ?: run {
            OssConfig.appMetricaIdRequestAllowed = true
        }
    }

    override fun onError(reason: AppMetricaDeviceIDListener.Reason) {
        DebugLog.logError(
            "ThirdDataObtain",
            "appMetricaDeviceID错误:name:" + reason.name + "  ordinal:" + reason.ordinal
        )
        // Every failure reason is handled alike, and its name and ordinal only reach the log.
        OssConfig.appMetricaIdRequestAllowed = true
    }
}
