/*
 * Sends VK SDK log messages to Android Log under a fixed tag. Messages whose level ranks below the
 * lazily read configured level are dropped.
 */
package log.vk

import android.util.Log
import com.vk.api.sdk.utils.log.Logger
import kotlin.Lazy

open class VkLogger(override val logLevel: Lazy<Logger.LogLevel>, private val tag: String) : Logger {

    override fun log(level: Logger.LogLevel, s: String?, e: Throwable?) {
        // A message passes only when its level's ordinal is at least the configured level's
        // ordinal.
        if (logLevel.value.ordinal > level.ordinal) {
            return
        }
        // Levels other than these four produce no output.
        when (level) {
            Logger.LogLevel.VERBOSE -> Log.v(tag, s, e)
            Logger.LogLevel.DEBUG -> Log.d(tag, s, e)
            Logger.LogLevel.WARNING -> Log.w(tag, s, e)
            Logger.LogLevel.ERROR -> Log.e(tag, s, e)
            else -> {}
        }
    }
}
