/*
 * Holds one shared Gson, created on first access under a lock.
 */
package app.network

import com.google.gson.Gson

class GsonProvider {
    companion object {
        val INSTANCE: Gson by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { Gson() }
    }
}
