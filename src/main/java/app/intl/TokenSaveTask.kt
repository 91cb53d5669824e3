/*
 * Writes a bitmap to a file through FileUtil when subscribed. It emits the resulting path as a
 * single onNext, or emits an IllegalStateException when the path comes back empty. ShareHelper
 * subscribes it on Schedulers.io() and observes on the main thread. Modes 0 and 1 take the same
 * steps.
 */
package app.intl

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import file.FileUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 图片保存到本地任务
 */
class TokenSaveTask
constructor(
    private val context: Context,
    private val bitmap: Bitmap?,
    private val listener: ShareHelper.ShareListener,
    private val mode: Int
) : ObservableOnSubscribe<Any> {
    override fun subscribe(e: ObservableEmitter<Any>) {
        when (mode) {
            0 -> {
                // This is blocking file I/O, which is why callers subscribe the task on an IO
                // scheduler.
                val path = FileUtil.saveBitmapToFile(context, bitmap)
                // A failed save goes through e.onError, so the observer calls the listener on the
                // main thread.
                if (!TextUtils.isEmpty(path)) {
                    // No onComplete follows; the observers used here act only on onNext or
                    // onError.
                    e.onNext(path!!)
                } else {
                    e.onError(IllegalStateException("empty local path"))
                }
            }
            else -> {
                val path = FileUtil.saveBitmapToFile(context, bitmap)
                if (!TextUtils.isEmpty(path)) {
                    e.onNext(path!!)
                } else {
                    e.onError(IllegalStateException("empty local path"))
                }
            }
        }
    }
}
