/*
 * Wraps android.util.Log behind one on/off switch. The message-only e, w, i and d calls put the
 * file, line and method of the calling code in front of each message. The caller is found by
 * walking the current thread's stack. needShowLog sets the flag that every print method checks
 * first, and because Jlog is an object the setting applies process-wide. The e overloads that take
 * an exception log the message and exception without that prefix.
 */
package com.valrenor.shopsave.utils

import android.text.TextUtils
import android.util.Log

object Jlog {
    /**
     * 是否打印日志的标志，true表示打印
     */
    private var ENABLE_LOGGER = true

    /**
     * 获取当前输出log的线程调用栈元素
     *
     * @return 返回日志详情
     */
    private val logDetail: String
        get() {
            val stackTrace = Thread.currentThread().stackTrace ?: return ""
            // Walks from the top of the stack. Native frames, Thread frames and frames of this
            // object are skipped, so the first frame left is the code that called e, w, i or d.
            for (item in stackTrace) {
                //过滤到native方法，Thread和本类的方法调用。
                if (!item.isNativeMethod && item.className != Thread::class.java.name && item.className != javaClass.name) {
                    return "[(" + item.fileName + ":" + item.lineNumber + ") " + item.methodName + "]"
                }
            }
            // Empty when no frame passes the filter, and the callers then log the message with no
            // prefix.
            return ""
        }

    /**
     * 设置日志是否需要显示
     */
    fun needShowLog(enable: Boolean) {
        // There is no locking, and the new value applies to every print call made after it.
        ENABLE_LOGGER = enable
    }

    /**
     * 打印error类型日志
     */
    fun e(
        tag: String = "NullTag",
        msg: String = ""
    ) {
        if (ENABLE_LOGGER) {
            val logDetail = logDetail
            if (TextUtils.isEmpty(logDetail)) {
                Log.e(tag, msg)
            } else {
                // The output looks like "[(MainActivity.kt:42) onCreate] ->msg", with no space
                // after the arrow.
                Log.e(tag, "$logDetail ->$msg")
            }
        }
    }

    /**
     * 打印error类型日志
     */
    fun e(
        tag: String = "NullTag",
        msg: String = "",
        ex: Exception
    ) {
        if (ENABLE_LOGGER) {
            // Log.e is passed the exception itself, so its stack trace is logged under the message
            // instead of the caller prefix.
            Log.e(tag, msg, ex)
        }
    }

    /**
     * 打印error类型日志
     */
    fun e(
        tag: String = "NullTag",
        msg: String = "",
        ex: Throwable
    ) {
        if (ENABLE_LOGGER) {
            Log.e(tag, msg, ex)
        }
    }

    /**
     * 打印warn类型日志
     */
    fun w(
        tag: String = "NullTag",
        msg: String = ""
    ) {
        if (ENABLE_LOGGER) {
            val logDetail = logDetail
            if (TextUtils.isEmpty(logDetail)) {
                Log.w(tag, msg)
            } else {
                Log.w(tag, "$logDetail ->$msg")
            }
        }
    }

    /**
     * 打印info类型日志
     */
    fun i(
        tag: String = "NullTag",
        msg: String = ""
    ) {
        if (ENABLE_LOGGER) {
            val logDetail = logDetail
            if (TextUtils.isEmpty(logDetail)) {
                Log.i(tag, msg)
            } else {
                Log.i(tag, "$logDetail ->$msg")
            }
        }
    }

    /**
     * 打印debug类型日志
     */
    fun d(
        tag: String = "NullTag",
        msg: String = ""
    ) {
        if (ENABLE_LOGGER) {
            val logDetail = logDetail
            if (TextUtils.isEmpty(logDetail)) {
                Log.d(tag, msg)
            } else {
                Log.d(tag, "$logDetail ->$msg")
            }
        }
    }
}
