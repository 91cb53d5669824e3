/*
 * Wallet event: tag1 holds one of the codes below, and tag2 to tag4 are untyped payloads that
 * default to 0.
 */
package com.valrenor.shopsave.utils.eventbus

class ETag7200Wallet @JvmOverloads constructor(
    var tag1: Int,
    var tag2: Any = 0,
    var tag3: Any = 0,
    var tag4: Any = 0,
) {

    companion object {
        const val CHOOSE_BANK = 7200
        const val UPDATE_WALLET = 7201
        const val FILLING = 7202
    }
}
