package app.click

import android.content.Context
import app.network.LifecycleBinder
import ti.g_2

object ContextBinder {
    @JvmStatic
    fun bindContext(caller: Context, callerClass: String, context: Context, observable: g_2): g_2 {
        return observable.b(LifecycleBinder(context))
    }
}
