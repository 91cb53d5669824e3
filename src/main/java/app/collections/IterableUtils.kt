/*
 * Returns the given iterable's iterator after Kotlin null checks reject a null iterable or
 * function, naming the offending parameter in the exception.
 */
package app.collections

import kotlin.jvm.internal.Intrinsics

object IterableUtils {
    @JvmStatic
    public fun getIterator(iterable: Iterable<*>?, iterableName: String, function: Function1<*, *>?, functionName: String?): kotlin.collections.Iterator<Any?> {
        Intrinsics.checkNotNullParameter(iterable, iterableName)
        Intrinsics.checkNotNullParameter(function, functionName)
        return iterable!!.iterator()
    }
}
