/*
 * Switches the login activity to page mode 0 on a click of the ImageView.
 */
package app.login.actions

import android.widget.ImageView
import com.valrenor.shopsave.activity.login.LoginActivity

internal class ImageLoginZeroAction(private val activity: LoginActivity) : Function1<ImageView, Unit> {
    override fun invoke(view: ImageView) {
        activity.switchPageMode(0)
    }

}
