/*
 * Applies a LifecycleBinder built from the given context to an Observable through compose and
 * returns the composed stream.
 */
package app.click

import android.content.Context
import app.network.LifecycleBinder
import io.reactivex.Observable

object ContextBinder {
    @JvmStatic
    fun <T> bindContext(caller: Context, callerClass: String, context: Context, observable: Observable<T>): Observable<T> {
        return observable.compose(LifecycleBinder(context))
    }
}
