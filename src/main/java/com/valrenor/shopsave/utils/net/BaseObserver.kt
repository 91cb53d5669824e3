/*
 * Rx observer that unpacks a BaseData response and passes it to three callbacks that subclasses
 * implement. onSubscribe turns progress on, and onError and onComplete turn it off. onNext sends
 * successes to onSuccess. For code 4002 it shows a toast, clears the stored preferences and starts
 * MainActivity; every other failure code goes to onFailure. If handling a response throws, the
 * observer reports failure code -1 and, when debug logging is off, sends details to Crashlytics
 * along with the API path.
 */
package com.valrenor.shopsave.utils.net

import android.content.Context
import android.widget.Toast

import app.log.DebugLog
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.utils.Jlog
import app.intl.InternationalHelper
import unnamed.SharedPrefsUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T>(private val context: Context, private val api:String) : Observer<BaseData<T>> {
    private val TAG = "BaseObserver"

    override fun onSubscribe(d: Disposable) {
        onProgress(true)
    }

    override fun onNext(t: BaseData<T>) {
        try {
            // Exceptions thrown inside the subclass's onSuccess or onFailure also end up in the
            // catch below.
            if (t.success) {
                onSuccess(t, t.code)
            } else {
                when (t.code) {
                    // token 过期
                    4002 -> {
                        Toast.makeText(
                            context,
                            context.getString(R.string.login_error_token_expired),
                            Toast.LENGTH_LONG
                        )
                            .show()

                        SharedPrefsUtil.removeSp(context)
                        MainActivity.start(context, 1)
                    }
                    else -> {
                        // When debug logging is on, the message gets an "s:" prefix, so "Bad item"
                        // arrives as "s:Bad item".
                        if (DebugLog.loggingEnabled){
                            onFailure(t.code, "s:" + t.message)
                        }else{
                            onFailure(t.code, t.message.orEmpty())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            val result = t.data
            // A successful response whose data is an empty String is only logged; no failure is
            // reported.
            if (t.success && result is String && result.isNullOrEmpty()) {
                Jlog.e(TAG, "数据处理异常 success 结果为空 Exception：", e)
                return
            }

            Jlog.e(TAG, "数据处理异常 Exception：", e)
            onFailure(-1, context.getString(R.string.abnormal_data_processing) + " " + t.code)
            // Nothing is sent to Crashlytics while DebugLog logging is on, or for the
            // system/messageCallBack API.
            if (!DebugLog.loggingEnabled && !api.equals("system/messageCallBack")){
                FirebaseCrashlytics.getInstance().log("数据异常->当前位置：${context.javaClass.name}")
                FirebaseCrashlytics.getInstance().log("环境：${InternationalHelper.buildH5Url(context, "")}")
                FirebaseCrashlytics.getInstance().log(api)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    override fun onError(e: Throwable) {
        val result = RxExceptionUtil.exceptionHandler(context, e)
        // Progress is cleared here because, under the Rx contract, onComplete is not called after
        // an error.
        onFailure(-1, result.orEmpty())
        onProgress(false)
    }

    override fun onComplete() {
        onProgress(false)
    }

    abstract fun onSuccess(data: BaseData<T>, code: Int = 0)

    abstract fun onFailure(code: Int, errorMsg: String)

    abstract fun onProgress(isLoading: Boolean)
}
