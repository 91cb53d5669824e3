/*
 * Observes the batch upload to the save-action-by-list endpoint. Only a successful reply removes
 * the stored retry list, so after a failure the saved events stay for a later attempt.
 */
package analytics

import android.content.Context
import app.log.DebugLog
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import unnamed.SharedPrefsUtil

/**
 * 补充上报事件数据
 */
class EventRetryUploader(val eventContext: Context, val eventLogger: EventLogger) : BaseObserver<String>(eventContext, "userActionLog/saveActionByList") {
    override fun showError(code: Int, errorMsg: String) {
        eventLogger.run { DebugLog.logError("EventHelp", "补充上报事件数据 失败") }
    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        SharedPrefsUtil.remove(eventContext, "29event_retry_list")
        eventLogger.run { DebugLog.logInfo("EventHelp", "补充上报事件数据 成功") }
    }

    override fun showLoading(isShow: Boolean) {
    }
}
