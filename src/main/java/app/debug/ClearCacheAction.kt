/*
 * Handles a click in TestListActivity by clearing the app caches through
 * PermissionChecker.clearCache. It then shows one of two toasts, depending on whether the clear
 * succeeded.
 */
package app.debug

import android.os.Handler
import android.view.View
import com.valrenor.shopsave.test.TestListActivity
import storage.PermissionChecker

internal class ClearCacheAction(
    val activity: TestListActivity
) : (View) -> Unit {
    override fun invoke(p1: View) {
        // The toast depends only on whether the caches could be cleared.
        val mode = if (PermissionChecker.clearCache(activity)) 1 else -1
        activity.apply {
            if (mode == 1) {
                showToast("已清除")
            } else {
                showToast("清除失败")
            }
        }
        Handler().postDelayed({
        }, 500)
    }
}
