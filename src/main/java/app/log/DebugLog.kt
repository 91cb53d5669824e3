/*
 * Wraps android.util.Log at debug, info and error levels behind the global loggingEnabled switch,
 * prefixing each message with the location of the first stack frame outside Thread and this
 * object. The three log methods share that prefix through getCallerInfo, and with logging off none
 * of them captures the stack.
 */
package app.log

import android.text.TextUtils
import android.util.Log

/**
 * 日志输出工具
 */
object DebugLog {

    /**
     * 是否输出相关日志
     */
    @JvmField
    var loggingEnabled = true

    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        if (loggingEnabled) {
            val callerInfo = getCallerInfo()
            if (TextUtils.isEmpty(callerInfo)) {
                Log.d(tag, msg)
            } else {
                Log.d(tag, callerInfo + " ->" + msg)
            }
        }
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        if (loggingEnabled) {
            val callerInfo = getCallerInfo()
            if (TextUtils.isEmpty(callerInfo)) {
                Log.i(tag, msg)
            } else {
                Log.i(tag, callerInfo + " ->" + msg)
            }
        }
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        if (loggingEnabled) {
            val callerInfo = getCallerInfo()
            if (TextUtils.isEmpty(callerInfo)) {
                Log.e(tag, msg)
            } else {
                Log.e(tag, callerInfo + " ->" + msg)
            }
        }
    }

    @JvmStatic
    fun getCallerInfo(): String {
        // Captured on every call, so each log line pays for a full stack walk.
        val stackTrace = Thread.currentThread().stackTrace
        if (stackTrace == null) {
            return ""
        } else {
            // 跳过本地方法、Thread 和本类自身的栈帧，取第一个调用方
            for (stackTraceElement in stackTrace) {
                val className = stackTraceElement.className
                if (!stackTraceElement.isNativeMethod
                        && className != Thread::class.java.name
                        && className != DebugLog::class.java.name) {
                    return "[(" + stackTraceElement.fileName + ":" + stackTraceElement.lineNumber + ") " + stackTraceElement.methodName + ']'
                }
            }
            // Reached only if every frame is filtered out; callers then log the bare message.
            return ""
        }
    }

}
