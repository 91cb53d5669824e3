/*
 * Keeps items in an array-backed min-heap where each parent compares less than or equal to its
 * children, so slot 0 holds the smallest item. add appends at the end and sifts up. removeAt fills
 * the hole with the last item and moves it up or down. swap keeps each item's stored index equal
 * to its slot, which lets removeAt take an item from the middle. Items also get a link back to
 * this heap, which removeAt clears.
 */
package app.heap

import tasks.TaskLoop

class BinaryHeap<T> where T : HeapItem, T : Comparable<in T> {

    var items: Array<T?>? = null
    @Volatile
    private var size = 0

    @Suppress("UNCHECKED_CAST")
    @PublishedApi
    internal fun add(item: T) {
        // Items must also be TaskLoop.HeapElementHolder or the cast throws, since the holder
        // carries the heap link and slot index.
        val last = item as TaskLoop.HeapElementHolder
        last.heap = this
        // Capacity starts at 4 and doubles when full: with 4 items, the fifth add copies
        // everything into an array of 8.
        items = items ?: arrayOfNulls<HeapItem>(4) as Array<T?>
        items?.let {
                if (size >= it.size) {
                    items = it.copyOf(size * 2)
                }
            }
        items?.set(size++, item)
        last.index = size - 1
        siftUp(size - 1)
    }

    @PublishedApi
    internal fun peek(): T? = items?.get(0)

    fun isEmpty(): Boolean = size == 0

    @PublishedApi
    internal fun removeAt(index: Int): T {
        val array = items!!
        var i = index
        size--
        if (i < size) {
            swap(i, size)//每次移除一项，都将heap底部的一项往上提
            var j = (i - 1) / 2//父节点
            if (i > 0 && array[i]!! < array[j]!!) {
                swap(i, j)//如果新提的这项小于父项，则互换
                siftUp(j)
            } else {
                while (i * 2 + 1 < size) {
                    j = i * 2 + 1
                    if (j + 1 < size && array[j + 1]!! < array[j]!!) {
                        j++
                    }
                    if (array[i]!! <= array[j]!!) {
                        break
                    }
                    swap(i, j)
                    i = j
                }
            }

        }
        // After the swap the removed item sits in the old last slot, so it is read from there,
        // unlinked with index -1, and the slot is nulled.
        val result = array[size]!!
        result.heap = null
        result.index = -1
        array[size] = null
        return result
    }

    //remove element 0
    fun poll(): T? {
        synchronized(this) {
            return if (size > 0) removeAt(0) else null
        }
    }


    fun siftUp(i: Int) {
        var index = i
        while (index > 0) {
            val array = items!!
            val j = (index - 1) / 2
            if (array[j]!! <= array[index]!!) {
                break
            }
            swap(index, j)
            index = j
        }
    }

    fun swap(i: Int, j: Int) {
        items!!.let {
            val temp = it[j]!!
            val other = it[i]!!
            it[i] = temp
            it[j] = other
            temp.index = i
            other.index = j
        }
    }
}
