package navigation

import android.content.Context
import android.content.Intent

import kotlin.jvm.internal.Intrinsics

object ActivityLauncher {
    // darkModeInfo is the parameter name reported when view is null
    @JvmStatic
    fun startActivity(view: Context?, darkModeInfo: String?, context: Context?, target: Class<*>?) {
        // Fails here when view is null, before any Intent is built.
        Intrinsics.checkNotNullParameter(view, darkModeInfo)
        view!!.startActivity(Intent(context, target))
    }
}
