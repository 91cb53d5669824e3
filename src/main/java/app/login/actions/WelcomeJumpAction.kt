/*
 * Sets navigatedToMain on the welcome activity before starting MainActivity. It passes the jump
 * data, serialized by GsonProvider.INSTANCE.toJson, as adData and applies fade animations to the
 * transition. The click is reported with the bean given at construction before any navigation
 * happens.
 */
package app.login.actions

import android.widget.ImageView
import analytics.ExposureReporter
import app.network.GsonProvider
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.activity.login.WelcomeActivity
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean

/**
 * Records the click and opens [MainActivity] with the content's jump target.
 *
 */
internal class WelcomeJumpAction(private val exposureBean: ExposureBean,
                                 private val activity: WelcomeActivity,
                                 private val data: ContentData) : Function1<ImageView, Unit> {
    override fun invoke(view: ImageView) {
        ExposureReporter.recordClickEvent(exposureBean)
        activity.navigatedToMain = true
        val serialized = GsonProvider.INSTANCE.toJson(data.jump)
        MainActivity.start(activity, adData = serialized)
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
