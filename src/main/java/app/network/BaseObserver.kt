/*
 * Base RxJava observer that turns each BaseData response into view callbacks. onSubscribe shows
 * loading, onNext sends success to onSuccess and failure to showError, and onError maps transport
 * and parse exceptions to localized messages. Exceptions thrown while handling a response,
 * including those from a subclass's onSuccess, are caught and reported as showError(-1, …).
 * Subclasses supply the endpoint name and the three abstract callbacks.
 */
package app.network

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import app.intl.InternationalHelper
import unnamed.SharedPrefsUtil
import app.log.DebugLog
import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.bean.BaseData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonParseException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import org.json.JSONException
import retrofit2.HttpException

/**
 * 拦截正确与错误数据
 */
abstract class BaseObserver<T> (val context: Context, private val api: String) : Observer<Any> {
    private val tag: String = "BaseObserver"

    /**
     * code is the server's code for a failed response, or -1 for local and transport failures.
     */
    abstract fun showError(code: Int, msg: String)

    abstract fun showLoading(show: Boolean)

    /**
     * Called only when success is true; code is the same response's code.
     */
    abstract fun onSuccess(data: BaseData<T>, code: Int)

    /**
     * The Disposable is not stored here, so this class never disposes the stream itself.
     */
    override fun onSubscribe(d: Disposable) {
        showLoading(true)
    }

    /**
     * The cast checks only for BaseData; T is erased, so a mismatched payload type fails later
     * inside onSuccess, within the try below.
     */
    override fun onNext(baseData: Any) {
        val success: Boolean
        val code: Int
        val msg: String?
        @Suppress("UNCHECKED_CAST")
        val baseDataBean = baseData as BaseData<T>
        try {
            success = baseDataBean.success
            code = baseDataBean.code
            msg = baseDataBean.message
            // For example, success=false with code 500 and a null message calls showError(500,
            // ""); code 4002 takes the toast-and-restart path and never reaches showError.
            if (success) {
                onSuccess(baseDataBean, code)
            } else {
                if (code == 4002) {
                    // 登录失效：提示、退出登录并回到主页
                    Toast.makeText(context, context.getString(R.string.app_login_invalid), Toast.LENGTH_LONG).show()
                    SharedPrefsUtil.removeSp(context)
                    MainActivity.start(context, 1)
                } else {
                    requireNotNull(BaseApplication.INSTANCE)
                    showError(code, msg ?: "")
                }
            }
        } catch (e: Exception) {
            // A successful response whose data is an empty string only gets a log line when
            // logging is on; neither showError nor Crashlytics is called.
            if (baseDataBean.success && (baseDataBean.data is String) && (baseDataBean.data as String).isEmpty()) {
                if (DebugLog.loggingEnabled) {
                    Log.e(tag, "数据处理异常 success 结果为空 Exception：", e)
                }
            } else {
                if (DebugLog.loggingEnabled) {
                    Log.e(tag, "数据处理异常 Exception：", e)
                }
                // Other failures show the app_error_code text followed by the server code, e.g. "
                // 200".
                showError(-1, context.getString(R.string.app_error_code) + " " + baseDataBean.code)
                val application = requireNotNull(BaseApplication.INSTANCE)
                if (application is BaseApplication) {
                    // Failures on system/messageCallBack are shown but not sent to Crashlytics;
                    // other endpoints log the screen class, the buildH5Url result and the endpoint
                    // before recording the exception.
                    if (api != "system/messageCallBack") {
                        FirebaseCrashlytics.getInstance().log("数据异常->当前位置：${context.javaClass.name}")
                        FirebaseCrashlytics.getInstance().log("环境：${InternationalHelper.buildH5Url(context,"")}")
                        FirebaseCrashlytics.getInstance().log(api)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }

    }

    /**
     * Stream-level failures bypass onNext: the exception type picks a message, then showError(-1,
     * msg) and showLoading(false) run in that order.
     */
    override fun onError(e: Throwable) {
        var mContext: Context? = null
        var msg = ""
        try {
            mContext = context
            if (null == mContext)
                mContext = BaseApplication.INSTANCE.applicationContext as Context
            DebugLog.logError("RxExceptionUtil", "${e.message}")
            // Branch order matters: ConnectException is a SocketException and JsonParseException
            // is an Exception, so each must stay above the broader branch to keep its own message.
            when (e) {
                is UnknownHostException -> {
                    msg = mContext.getString(R.string.app_error_network) + "(code:1)"
                }
                is ConnectException -> {
                    msg = mContext.getString(R.string.app_error_network) + "(code:2)"
                }
                is SocketTimeoutException -> {
                    msg = mContext.getString(R.string.app_error_network) + "(code:3)"
                }
                is SocketException -> {
                    msg = mContext.getString(R.string.app_error_internal_server)
                }
                is HttpException -> {
                    msg = getErrorMessage(mContext, e)
                }
                is ParseException -> {
                    msg = mContext.getString(R.string.app_error_parse)
                }
                is JSONException -> {
                    msg = mContext.getString(R.string.app_error_json)
                }
                is JsonParseException -> {
                    msg = mContext.getString(R.string.app_error_parse_json)
                }
                is Exception -> {
                    msg = mContext.getString(R.string.app_error_unknown)
                }
                else -> {
                    msg = e.toString()
                }
            }
        } catch (ignored: Exception) {
        }

        // Runs even if message lookup threw above, in which case msg keeps its initial value.
        showError(-1, msg)
        showLoading(false)
    }

    override fun onComplete() {
        showLoading(false)
    }
}
