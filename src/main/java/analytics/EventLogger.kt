/*
 * Builds the parameter map for one user action and posts it to the save-action endpoint.
 * ActionSaveCallback handles the reply and stores failed events for retry. Callers reach it
 * through the lazy shared instance.
 */
package analytics

import android.content.Context
import android.text.TextUtils
import app.config.AppRuntimeCache
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import com.valrenor.shopsave.utils.time.XFormatTimeUtil
import com.alibaba.fastjson.JSONObject

class EventLogger {
    private val timeFormatter = XFormatTimeUtil()

    fun logEvent(context:Context,
                 event: String,
                 customParams: Map<String, Any?>? = null,
                 isH5: Boolean = false,
                 common: JSONObject? = null) {
        // An empty event name sends nothing.
        if (TextUtils.isEmpty(event)) return

        // 创建参数Map
        val params = mutableMapOf<String, Any?>()

        params["click_time"] = timeFormatter.nowTime3.toString()
        params["tz"] = userManager.getTimezoneOffset().toString()

        // sourceRegionType is added as vS9 only when common is present and the value is non-zero.
        common?.getIntValue("sourceRegionType")?.takeIf{it != 0}?.let{
            params["vS9"] = it.toString()
        }

        // 添加自定义参数
        if (!customParams.isNullOrEmpty()) params.putAll(customParams)

        // 创建请求参数
        val sendMap = mutableMapOf("eventType" to event, "eventParameter" to params)
        ApiServiceFactory.getService(context).postSaveAction(sendMap)
            .compose(LifecycleBinder(context)).subscribe(ActionSaveCallback(isH5, context, event, params, this))
    }

    private val userManager = AppRuntimeCache.getInstance()

    companion object {

        val instance: EventLogger by lazy {
            EventLogger()
        }
    }
}
