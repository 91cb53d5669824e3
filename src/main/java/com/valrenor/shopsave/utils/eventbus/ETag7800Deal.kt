/*
 * Event holding code 7800 in tag1, with two payloads that default to 0.
 */
package com.valrenor.shopsave.utils.eventbus

class ETag7800Deal @JvmOverloads constructor(
    var tag1: Int,
    var tag2: Any = 0,
    var tag3: Any = 0,
) {

    companion object {
        /**
         * This is not equal to ETag8000Self.DEAL_REFRESH_COMMENT, which is 8000.
         */
        const val DEAL_REFRESH_COMMENT = 7800
    }
}
