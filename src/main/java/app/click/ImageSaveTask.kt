package app.click

import android.graphics.Bitmap
import com.valrenor.shopsave.activity.util.ShowImgActivity

/**
 * A long-pressed picture of ShowImgActivity goes to the page adapter's QR popup, which reads a QR
 * code from it and offers to save or open it.
 */
class ImageSaveTask(private val holder: ShowImgActivity.PhotoPagerAdapter, private val bitmap: Bitmap) : Runnable {
    override fun run() {
        holder.mQrCodeInfoPop.decodeAndShow(bitmap)
    }
}
