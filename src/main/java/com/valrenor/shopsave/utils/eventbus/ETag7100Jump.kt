/*
 * Event holding a jump code in tag1, with three untyped payloads that default to integer 0.
 */
package com.valrenor.shopsave.utils.eventbus

/**
 * 主页面跳转事件
 */

class ETag7100Jump @JvmOverloads constructor(
    var tag1: Int,
    var tag2: Any = 0,
    var tag3: Any = 0,
    var tag4: Any = 0,
) {

    companion object {
        const val JUMP_MAIN = 7100
        const val JUMP_HOME = 7101//底部tab
    }

    /**
     * Prints only tag1 and tag2, so tag3 and tag4 never appear in the string.
     */
    override fun toString(): String {
        return "tag1:$tag1  tag2:$tag2"
    }
}
