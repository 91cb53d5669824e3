/*
 * Delivers the result of a bitmap save to a ShareListener. It passes on the emitted path on
 * success, or logs the error and passes the generic failure string; BitmapLoadCallback subscribes
 * it on the main thread.
 */
package app.intl

import android.content.Context
import android.util.Log
import com.valrenor.shopsave.R
import app.log.DebugLog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ShareResultObserver(private val listener: ShareHelper.ShareListener, private val context: Context) : Observer<Any> {
    override fun onError(e: Throwable) {
        if (DebugLog.loggingEnabled) Log.e("ShareHelp", "图片保存到本地出错", e)
        listener.onError(context.getString(R.string.failed))
    }

    override fun onNext(value: Any) {
        val path: String? = value as String
        // 此时图片已经保存在本地
        listener.onSuccess(path!!)
    }

    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
}
