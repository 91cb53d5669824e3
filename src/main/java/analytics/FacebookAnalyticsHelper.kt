/*
 * Sends one event to the Facebook app events logger. Caller parameters are copied into a Bundle by
 * type. User id, country, currency, language, click time and device type are then added from
 * AppRuntimeCache, and the event is logged with or without a value to sum.
 */
package analytics

import android.content.Context
import android.os.Bundle
import app.config.AppRuntimeCache
import com.facebook.appevents.AppEventsLogger
import app.log.DebugLog
import com.valrenor.shopsave.utils.time.XFormatTimeUtil
import com.valrenor.shopsave.bean.Jump

/**
 * Facebook统计
 */
class FacebookAnalyticsHelper {
    private val timeFormatter = XFormatTimeUtil()
    private var userManager = AppRuntimeCache.getInstance()

    /**
     * The code treats the default -99.999999 as "no value": only that exact number picks the
     * logger overload without a sum.
     */
    fun logEvent(context: Context,
                 event: String,
                 valueToSum: Double = -99.999999,
                 params: Map<String, Any?>? = null,
                 common: Jump? = null) {
        // 创建参数Bundle
        val bundle = Bundle()

        params?.takeIf { it.isNotEmpty() }?.forEach {
            when (it.value) {
                is String -> {
                    bundle.putString(it.key, it.value as? String)
                }

                is Int -> {
                    bundle.putInt(it.key, it.value as? Int ?: 0)
                }

                is Double -> {
                    bundle.putDouble(it.key, it.value as? Double ?: 0.0)
                }

                is Boolean -> {
                    bundle.putBoolean(it.key, it.value as? Boolean ?: false)
                }

                is Long -> {
                    // Long values are stored as strings, not as longs.
                    bundle.putString(it.key, (it.value as? Long).toString())
                }

                else -> {
                    // Any other type, including a null value, ends the whole call, so no event is
                    // sent.
                    DebugLog.logError("FBAnalyticsHelp", "logEvent 类型错误")
                    return
                }
            }
        }

        // 添加公共事件参数
        val requestCommonParams = userManager.getRequestParameter(context)
        // These keys are put after the caller's entries, so they replace any caller entry with the
        // same name.
        bundle.putString("ss_user_id", userManager.getUserInfo(context).userId)
        bundle.putString("ss_user_country", requestCommonParams.country)
        bundle.putString("ss_user_currency", requestCommonParams.currency)
        bundle.putString("ss_user_lang", requestCommonParams.lang)
        bundle.putString("ss_click_time", timeFormatter.nowTime3)
        bundle.putString("ss_device_type", "android")

        DebugLog.logInfo("FBAnalyticsHelp", "FB 事件记录:$event valueToSum:$valueToSum 参数:$bundle")

        val logger = AppEventsLogger.newLogger(context)
        // 发送事件
        if (valueToSum == -99.999999) {
            logger.logEvent(event, bundle)
        } else {
            logger.logEvent(event, valueToSum, bundle)
        }
    }

    companion object {
        val instance: FacebookAnalyticsHelper by lazy {
            FacebookAnalyticsHelper()
        }
    }
}
