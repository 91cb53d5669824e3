package app.intl

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import file.FileUtil
import com.valrenor.shopsave.R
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
    // Both modes run the same save. ShareHelper passes 0 for drawable resources and 1 for
    // downloaded images.
    override fun subscribe(e: ObservableEmitter<Any>) {
        when (mode) {
            0 -> {
                val path = FileUtil.saveBitmapToFile(context, bitmap)
                // On a failed save the listener gets the error directly, and e.onNext is not called.
                if (!TextUtils.isEmpty(path)) {
                    e.onNext(path!!)
                } else {
                    listener.onError(context.getString(R.string.failed))
                }
            }
            else -> {
                val path = FileUtil.saveBitmapToFile(context, bitmap)
                if (!TextUtils.isEmpty(path)) {
                    e.onNext(path!!)
                } else {
                    listener.onError(context.getString(R.string.failed))
                }
            }
        }
    }
}
