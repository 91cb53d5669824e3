package crash

import android.content.Context
import android.util.Log
import callback.CrashCallback
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 全局崩溃处理器 (BaseApplication 安装): 未捕获的异常写进 [logDir] 下的日志文件，交给 [callback]，
 * 再交给原来的处理器 [defaultHandler]，由它结束进程。
 */
class FormatHelper : Thread.UncaughtExceptionHandler {
    /** 调试模式时异常也打到 logcat */
    var debugMode = false
    var callback: CrashCallback? = null
    /** 日志文件的第一行 */
    var message = ""
    var context: Context? = null
    var defaultHandler: Thread.UncaughtExceptionHandler? = null

    override fun uncaughtException(thread: Thread, error: Throwable) {
        val stack = StringWriter().also { error.printStackTrace(PrintWriter(it)) }.toString()
        if (debugMode) {
            Log.e("FormatHelper", "uncaught exception in ${thread.name}", error)
        }
        try {
            val dir = File(logDir)
            if (logDir.isNotEmpty() && (dir.isDirectory || dir.mkdirs())) {
                val time = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ROOT).format(Date())
                File(dir, "crash_$time.log").writeText("$message\n${thread.name}\n$stack")
            }
        } catch (e: Exception) {
            // 写不进去 (无存储权限等) 时只交给后面的处理器
        }
        callback?.onCrash(context, thread, error)
        defaultHandler?.uncaughtException(thread, error)
    }

    companion object {
        var instance: FormatHelper? = null

        /** 日志目录，以分隔符结尾；空则不写文件 */
        var logDir = ""
    }
}
