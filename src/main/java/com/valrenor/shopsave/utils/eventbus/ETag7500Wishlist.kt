/*
 * Event holding code 7500 in tag1, with two payloads that default to 0.
 */
package com.valrenor.shopsave.utils.eventbus

class ETag7500Wishlist @JvmOverloads constructor(
    var tag1: Int,
    var tag2: Any = 0,
    var tag3: Any = 0,
) {
    companion object {
        /**
         * This shares its name with ETag7000Mine's constant but has a different value, so match it
         * through this class.
         */
        const val UPDATE_USERINFO = 7500
    }
}
