/*
 * Event holding one of the codes below in tag1, with three payloads that default to integer 0.
 */
package com.valrenor.shopsave.utils.eventbus

class ETag7300Third @JvmOverloads constructor(
    var tag1: Int,
    var tag2: Any = 0,
    var tag3: Any = 0,
    var tag4: Any = 0,
) {

    companion object {
        const val POST_PUSH_TOKEN = 7300//上传token成功
        const val POST_PUSH_CHAT = 7301//点击聊天通知
    }

    /**
     * Only tag1 and tag2 are shown here.
     */
    override fun toString(): String {
        return "tag1:$tag1  tag2:$tag2"
    }
}
