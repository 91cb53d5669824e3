/*
 * Each click hands a new DelayedUiTask for the activity to runOnUiThread.
 */
package app.imageview

import android.view.View
import com.valrenor.shopsave.activity.util.ShowImgActivity
import app.click.DelayedUiTask

class ShowImgClickListener(val activity: ShowImgActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.runOnUiThread(DelayedUiTask(activity))
    }
}
