/*
 * Event holding a tab or scroll code in tag1, with three untyped payloads that default to integer
 * 0.
 */
package com.valrenor.shopsave.utils.eventbus

class ETag7400Event @JvmOverloads constructor(
    var tag1: Int,
    var tag2: Any = 0,
    var tag3: Any = 0,
    var tag4: Any = 0,
) {

    companion object {
        const val CLICK_TAB = 7400
        const val CLICK_TAB_0 = 7401
        const val RV_SCROLL_CHANGE = 7402
    }

    /**
     * Only tag1 and tag2 are printed.
     */
    override fun toString(): String {
        return "tag1:$tag1  tag2:$tag2"
    }
}
