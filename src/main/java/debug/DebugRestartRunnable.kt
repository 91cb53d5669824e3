package debug

import android.content.Intent
import app.activity.stack.ActivityStack
import com.valrenor.shopsave.base.BaseApplication

/**
 * The debug screen's restart after switching the API address: starts the launcher screen in a new
 * task, then finishes every screen and ends the process, so the new address is read on start.
 */
object DebugRestartRunnable : Runnable {
    override fun run() {
        val app = BaseApplication.INSTANCE
        app.packageManager.getLaunchIntentForPackage(app.packageName)?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            app.startActivity(it)
        }
        ActivityStack.getInstance().clearAll(true)
    }
}
