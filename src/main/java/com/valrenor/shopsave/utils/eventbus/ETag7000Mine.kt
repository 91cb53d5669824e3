/*
 * Event holding one of the codes below in tag1, with two payloads that default to integer 0.
 */
package com.valrenor.shopsave.utils.eventbus

class ETag7000Mine @JvmOverloads constructor(var tag1: Int, var tag2: Any = 0, var tag3: Any = 0) {
    companion object {
        const val UPDATE_USERINFO = 7001
        const val UPDATE_USERINFO_INVITE_CODE = 7002
    }
}
