/*
 * Throws if the sequence or the function is null, naming the given parameter. Otherwise it returns
 * the sequence's iterator.
 */
package sequence

import kotlin.jvm.internal.Intrinsics

// 按传入的参数名检查序列和函数非空，然后返回序列的迭代器
fun sequenceIterator(
    sequence: Sequence<*>?,
    sequenceName: String?,
    function: Function1<*, *>?,
    functionName: String?
): Iterator<*> {
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(function, functionName)
    return sequence!!.iterator()
}
