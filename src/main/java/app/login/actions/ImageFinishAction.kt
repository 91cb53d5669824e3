/*
 * Closes the login activity by calling its finish when the ImageView is clicked.
 */
package app.login.actions

import android.widget.ImageView
import com.valrenor.shopsave.activity.login.LoginActivity

internal class ImageFinishAction(private val activity: LoginActivity) : Function1<ImageView, Unit> {
    override fun invoke(view: ImageView) {
        activity.finish()
    }
}
