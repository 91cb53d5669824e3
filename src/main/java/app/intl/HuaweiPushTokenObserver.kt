/*
 * Forwards a push token emitted on an RxJava stream to the default EventBus as an event; errors
 * are only logged, and completion and subscription are ignored.
 */
package app.intl

import android.text.TextUtils
import android.util.Log
import app.log.DebugLog
import app.event.IntObjectPairTag2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * 华为推送TokenObserver
 */
class HuaweiPushTokenObserver : Observer<Any> {
    override fun onError(e: Throwable) {
        if (DebugLog.loggingEnabled) Log.e("PushHelp", "HuaWei Push Token错误 " + e.message, e)
    }

    override fun onNext(o: Any) {
        // The cast throws if the stream emits anything other than a String.
        val token = o as String
        DebugLog.logInfo("PushHelp", "HuaWei Push Token:$token")
        if (!TextUtils.isEmpty(token)) {
            //发送Token事件
            EventBus.getDefault().post(IntObjectPairTag2(7300, "", token))
        }
    }

    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
}
