/*
 * Sends one event to Firebase Analytics. The user info is cached on the shared instance and read
 * again from AppRuntimeCache when it is absent or when the saved token no longer equals the cached
 * object's token. Caller parameters are copied into a Bundle by type, with unknown types sent as
 * strings. Common user and device fields are added before the event is logged.
 */
package analytics

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import app.config.AppRuntimeCache
import app.log.DebugLog
import com.valrenor.shopsave.utils.time.XFormatTimeUtil
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.UserInfoBean
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * 谷歌firebase统计
 */
class FirebaseAnalyticsHelper {
    /**
     * Kept between calls. logEvent reads it with !! after the refresh check, so it must be
     * non-null from then on.
     */
    private var userInfo: UserInfoBean? = null
    private val timeFormatter = XFormatTimeUtil()
    private var token: String = ""

    fun logEvent(context: Context,
                 event: String,
                 params: Map<String, Any>? = null,
                 common: Jump? = null) {
        // On the first call userInfo is null, so it is loaded and its token is remembered.
        if (userInfo == null || token != userInfo?.token) {
            userInfo = AppRuntimeCache.getInstance().getUserInfo(context)
            token = userInfo!!.token
        }

        // 创建参数Bundle
        val bundle = Bundle()

        params?.takeIf { it.isNotEmpty() }?.forEach {
            when (it.value) {
                is Int -> {
                    bundle.putInt(it.key, it.value as Int)
                }

                is Long -> {
                    bundle.putLong(it.key, it.value as Long)
                }

                is String -> {
                    bundle.putString(it.key, it.value as String)
                }

                is IntArray -> {
                    bundle.putIntArray(it.key, it.value as IntArray)
                }

                is Double -> {
                    bundle.putDouble(it.key, it.value as Double)
                }

                is Array<*> -> {
                    // Parcelable arrays are put in as such; other arrays are put in as string arrays.
                    val array = it.value as Array<*>
                    // This checks the array's component type, not its elements. For example,
                    // arrayOf("a", 1) becomes the string array ["a", "1"], and null elements stay
                    // null.
                    if (array.isArrayOf<Parcelable>()) {
                        bundle.putParcelableArray(it.key, (it.value as Array<out Parcelable?>?))
                    } else {
                        bundle.putStringArray(it.key, array.map { v -> v?.toString() }.toTypedArray())
                    }
                }

                is Bundle -> {
                    bundle.putBundle(it.key, it.value as Bundle)
                }

                else -> {
                    // Unknown types are still sent as their toString text, and the mismatch is
                    // logged. If that fails, the key is skipped, and the exception is logged only
                    // when DebugLog.loggingEnabled is on.
                    try {
                        bundle.putString(it.key, it.value.toString())
                        DebugLog.logError("FireAnalyticsHelp", "logEvent 类型错误 it.key:${it.key}     it.value:${it.value}")
                    } catch (ex: Exception) {
                        val message = "logEvent 类型错误 it.key:${it.key}     it.value:${it.value.javaClass.name}"
                        if (DebugLog.loggingEnabled) {
                            Log.e("FireAnalyticsHelp", message, ex)
                        }
                    }
                }
            }
        }


        val requestCommonParams = AppRuntimeCache.getInstance().getRequestParameter(context)
        // Common fields come after the caller's entries and overwrite any entry with the same key.
        bundle.putString("ss_user_id", userInfo!!.userId)
        bundle.putString("ss_user_country", requestCommonParams.country)
        bundle.putString("ss_user_currency", requestCommonParams.currency)
        bundle.putString("ss_user_lang", requestCommonParams.lang)
        bundle.putString("ss_click_time", timeFormatter.nowTime3)
        bundle.putString("ss_device_type", "android")

        DebugLog.logInfo("FireAnalyticsHelp", "FireBase事件:$event -> bundle:$bundle")

        FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
    }

    companion object {
        val instance: FirebaseAnalyticsHelper by lazy {
            FirebaseAnalyticsHelper()
        }
    }
}
