/*
 * Observes one upload to userActionLog/saveResourceLog. Whether it succeeds or fails, it calls the
 * callback's next so the caller can continue.
 */
package analytics

import android.content.Context
import com.valrenor.shopsave.bean.BaseData
import app.log.DebugLog
import app.network.BaseObserver

class SaveResourceLogRequest(val callback: ExposureReporter.NextCallback, context: Context) : BaseObserver<String>(context, "userActionLog/saveResourceLog") {
    override fun showError(code: Int, errorMsg: String) {
        DebugLog.logError("ResourceStatisticsHelp", "上报事件-------->上报失败")
        callback.next()
    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        // Only uploadingEvents is cleared. pendingEvents is left as it is, and its size is logged.
        ExposureReporter.uploadingEvents.clear()
        DebugLog.logInfo("ResourceStatisticsHelp", "上报事件-------->上报成功,剩余事件:${ExposureReporter.pendingEvents.size}")
        callback.next()
    }

    override fun showLoading(loading: Boolean) {

    }
}
