/*
 * Refresh event: tag1 holds 8100, 8101 or 8102, and the other fields are nullable payloads that
 * default to null.
 */
package com.valrenor.shopsave.utils.eventbus

class ETag8100Refresh @JvmOverloads constructor(
    var tag1: Int,
    var tag2: Any? = null,
    var tag3: Any? = null,
    var tag4: Any? = null,
) {

    companion object {
        const val DEAL_REFRESH_HOME = 8100
        const val DEAL_REFRESH_MINE = 8101
        const val DEAL_REFRESH_ORDER_LIST = 8102
    }
}
