/*
 * Handles the completion of a push-token task. On failure, it logs the task's exception only when
 * DebugLog logging is enabled. On success with a non-null token, it posts a POST_PUSH_TOKEN event
 * carrying the token on the default EventBus, then logs the token. The type argument is not
 * stored, so INSTANCE and SECOND behave identically.
 */
package adapter.base

import android.util.Log
import app.log.DebugLog
import app.event.IntObjectPairTag2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.valrenor.shopsave.utils.eventbus.ETag7300Third
import org.greenrobot.eventbus.EventBus

class FcmTokenCallback(type: Int) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            val e = task.exception!!
            if (DebugLog.loggingEnabled) {
                Log.e("PushHelp", "获取设备id失败", e)
            }
            return
        }
        val token = task.result
        if (token != null) {
            val message = IntObjectPairTag2(
                ETag7300Third.POST_PUSH_TOKEN, token, ""
            )
            EventBus.getDefault().post(message)
            DebugLog.logInfo("PushHelp", "Google FCM Push设备token:$token")
        }
    }

    companion object {
        @JvmField
        val INSTANCE: FcmTokenCallback = FcmTokenCallback(0)

        @JvmField
        val SECOND: FcmTokenCallback = FcmTokenCallback(1)
    }
}
