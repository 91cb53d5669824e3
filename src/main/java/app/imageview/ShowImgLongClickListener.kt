/*
 * A long press hands an ImageSaveTask with the pager adapter and bitmap to runOnUiThread.
 * Returning true consumes the press, so no ordinary click follows.
 */
package app.imageview

import android.graphics.Bitmap
import android.view.View
import com.valrenor.shopsave.activity.util.ShowImgActivity
import app.click.ImageSaveTask

class ShowImgLongClickListener(
    val activity: ShowImgActivity,
    val holder: ShowImgActivity.PhotoPagerAdapter,
    val bitmap: Bitmap,

) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        activity.runOnUiThread(ImageSaveTask(holder, bitmap))
        return true
    }
}
