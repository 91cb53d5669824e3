/*
 * Plays two roles. As a state generator, it returns a new random UUID string on every call. As a
 * failure listener, it logs the exception under the dynamic-link tag. The constructor's type
 * argument is not stored, so the three shared instances are interchangeable.
 */
package adapter.base

import app.log.DebugLog
import com.google.android.gms.tasks.OnFailureListener
import com.yandex.authsdk.internal.StateHolder
import java.util.UUID

class RandomStateProvider(type: Int) :
    OnFailureListener, StateHolder.StateGenerator
{
    override fun generateState(): String {
        return UUID.randomUUID().toString()
    }

    override fun onFailure(exception: Exception) {
        DebugLog.logError(
        "DynamicLinkHelp",
            "firebase dplink 获取失败:$exception"
        )
    }

    companion object {
        @JvmField
        val INSTANCE: RandomStateProvider = RandomStateProvider(0)

        @JvmField
        val SECOND: RandomStateProvider = RandomStateProvider(1)

        @JvmField
        val THIRD: RandomStateProvider = RandomStateProvider(2)
    }
}
