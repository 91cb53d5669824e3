/*
 * Handles the server reply to one action upload sent by EventLogger. On success it only records a
 * debug line. On failure it flags the event parameters and puts the event at the front of a JSON
 * retry list kept under the "29event_retry_list" preference key. EventRetryUploader removes that
 * key once a batch upload succeeds.
 */
package analytics

import android.app.Activity
import android.content.Context
import app.debug.FloatWindowManager
import app.network.BaseObserver
import app.network.GsonProvider
import com.valrenor.shopsave.bean.BaseData
import unnamed.SharedPrefsUtil

class ActionSaveCallback(private val isH5: Boolean, private val eventContext: Context, private val eventName: String, private val params: MutableMap<String, Any?>, private val eventLogger: EventLogger) : BaseObserver<String>(eventContext, "userActionLog/saveAction") {
    override fun showError(code: Int, errorMsg: String) {
        FloatWindowManager.recordInfo(null, "行为事件记录失败：eventName:$eventName ->  code:$code  errorMsg:$errorMsg", 1, "EventHelp")
        // This writes into the same map EventLogger built, so the stored retry copy carries the
        // flag.
        params["vS8"] = "1"
        val retryMap = mutableMapOf("eventType" to eventName, "eventParameter" to params)
        // 失败的事件存入本地，等待补充上报
        if (retryMap.isNotEmpty()) {
            val retryList = ArrayList<Map<String, Any?>>()
            val savedList = SharedPrefsUtil.getEventRetryList(eventContext)
            if (savedList == null) {
                retryList.add(retryMap)
            } else if (savedList.size < 2000) {
                retryList.add(retryMap)
                retryList.addAll(savedList)
            } else {
                retryList.addAll(savedList)
            }
            val json = GsonProvider.INSTANCE.toJson(retryList)
            SharedPrefsUtil.put(eventContext, "29event_retry_list", json)
        }
    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        // The cast gives null when the context is not an Activity.
        if (isH5) FloatWindowManager.recordInfo(eventContext as? Activity, "H5 行为记录成功：eventName:$eventName -> \n$params", 1, "EventHelp")
        else FloatWindowManager.recordInfo(eventContext as? Activity, "App 行为记录成功：eventName:$eventName -> \n$params", 1, "EventHelp")
    }

    override fun showLoading(isShow: Boolean) {
    }
}
