package app.callback2

import kotlin.jvm.internal.Intrinsics

object EqualityUtils {

    /**
     * Throws if [value1] or [value2] is null, naming it [name1] or [name2], and returns whether
     * [left] equals [right].
     */
    @JvmStatic
    fun equalPair(value1: String?, name1: String?, value2: String?, name2: String?,
                  left: String?, right: String?): Boolean {
        Intrinsics.checkNotNullParameter(value1, name1)
        Intrinsics.checkNotNullParameter(value2, name2)
        // Kotlin == is null-safe: two nulls are equal, and one null against a string is not.
        return left == right
    }
}
