package navigation

import android.content.Context
import android.content.Intent

import kotlin.jvm.internal.Intrinsics

object ActivityLauncher {
    // starterName is the parameter name reported when starter is null
    @JvmStatic
    fun startActivity(starter: Context?, starterName: String?, context: Context?, target: Class<*>?) {
        // Fails here when starter is null, before any Intent is built.
        Intrinsics.checkNotNullParameter(starter, starterName)
        starter!!.startActivity(Intent(context, target))
    }
}
