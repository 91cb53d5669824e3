package app.callback2

import kotlin.jvm.internal.Intrinsics

object EqualityUtils {

    /**
     * Throws if [first1] or [other1] is null, reporting them under the parameter
     * names [first2] and [other2], and returns whether [second1] equals [second2].
     */
    @JvmStatic
    fun equalPair(first1: String?, first2: String?, other1: String?, other2: String?,
                  second1: String?, second2: String?): Boolean {
        Intrinsics.checkNotNullParameter(first1, first2)
        Intrinsics.checkNotNullParameter(other1, other2)
        // Kotlin == is null-safe: two nulls are equal, and one null against a string is not.
        return second1 == second2
    }
}
