/*
 * Captures an activity, a single view, or the full content of a NestedScrollView as a bitmap and
 * saves it. Each method returns the string the save helper gives back, or "" when capture or
 * saving throws. The activity and scroll-view methods write to a directory and name given by the
 * caller, while viewShot2File saves to the photo album through XFileUtil. Errors are only logged,
 * so callers must treat "" as failure.
 */
package com.valrenor.shopsave.utils.device

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.core.widget.NestedScrollView

import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.others.file.XFileUtil
import com.valrenor.shopsave.utils.others.old.BitmapUtils

object ScreenShot {
    /**
     * The context must be an Activity. Any other type makes the cast throw ClassCastException,
     * which is caught and leaves the result as "".
     */
    fun activityShot2File(context: Context, filePath: String, name: String): String {
        var filePathResult = ""
        try {
            filePathResult = BitmapUtils.saveBitmapToFile(
                BitmapUtils.getScreenShot(context as Activity),
                filePath,
                name
            )
        } catch (e: Exception) {
            Jlog.e("viewShot2File", "截图失败", e)
        }
        return filePathResult
    }

    fun viewShot2File(view: View?, roundPx: Float = 0F): String {
        if (view == null) return ""
        var filePathResult = ""
        try {
            val screenShot = BitmapUtils.getScreenShotByView(view)
            // A positive roundPx rounds the corners before saving. The default 0, or any negative
            // value, saves the capture unchanged.
            val bitmap = if (roundPx > 0) {
                BitmapUtils.getRoundedCornerBitmap(screenShot, roundPx)
            } else {
                screenShot
            }
            filePathResult = XFileUtil.saveBitmap2PhotoAlbum2(view.context, bitmap)
        } catch (e: Exception) {
            Jlog.e("viewShot2File", "截图失败", e)
        }
        return filePathResult
    }

    fun nestedScrollViewShot2File(context: Context, view: View, filePath: String, name: String): String {
        var filePathResult = ""
        try {
            // A view that is not a NestedScrollView makes the cast throw, so the method returns
            // "".
            val bitmap = BitmapUtils.getScrollViewBitmap(view as NestedScrollView?)
            filePathResult = BitmapUtils.saveBitmapToFile(bitmap, filePath, name)
        } catch (e: Exception) {
            Jlog.e("nestedScrollViewShot2File", "截图失败", e)
        }
        return filePathResult
    }
}
