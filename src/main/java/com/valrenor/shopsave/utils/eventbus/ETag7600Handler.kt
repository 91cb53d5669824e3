/*
 * Event carrying REFRESH_HOME_MSG in tag1, with two payloads that default to integer 0.
 */
package com.valrenor.shopsave.utils.eventbus

/**
 * home 接收到mq消息，需要刷接口
 */

class ETag7600Handler @JvmOverloads constructor(
    var tag1: Int,
    var tag2: Any = 0,
    var tag3: Any = 0
) {

    companion object {
        const val REFRESH_HOME_MSG = 7600
    }
}
