/*
 * Helpers for Android bitmaps that work independently of each other. viewToBitmap draws a laid-out
 * view into a new ARGB_8888 bitmap. roundCorner masks a bitmap to a rounded rectangle. saveBitmap
 * writes any bitmap as a PNG file.
 */
package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import java.io.File
import java.io.FileOutputStream

/**
 * Bitmap helpers: a view's snapshot, rounded corners, and writing a bitmap to a PNG file.
 */
object BitmapWriter {

    /** Writes [bitmap] as PNG to [path], creating the folder; false when writing fails. */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap, path: String): Boolean {
        return try {
            val file = File(path)
            // parentFile is null for a bare file name, and then no folder is made.
            file.parentFile?.mkdirs()
            // The result is whatever compress reports. PNG is lossless, so the 100 quality is
            // ignored. use closes the stream even when compress throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun viewToBitmap(view: View): Bitmap {
        // Before layout, width or height is 0, and createBitmap throws.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    @JvmStatic
    fun roundCorner(bitmap: Bitmap, radius: Int): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        // SRC_IN keeps bitmap pixels only where the rounded mask is opaque, so the corners stay
        // transparent. A radius of 0 gives a plain copy.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return output
    }
}
