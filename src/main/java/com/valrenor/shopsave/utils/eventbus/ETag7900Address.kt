/*
 * Address event: tag1 holds a code below, tag2 to tag4 are nullable payloads that default to null,
 * and type is an extra integer that defaults to 0.
 */
package com.valrenor.shopsave.utils.eventbus

class ETag7900Address @JvmOverloads constructor(
    var tag1: Int,
    var tag2: Any? = null,
    var tag3: Any? = null,
    var tag4: Any? = null,
    var type: Int = 0
) {

    companion object {
        const val CHANGE_ADDRESS = 7900//地址列表切换地址
        const val CHANGE_CHNAGE_UI = 7901//购物车填写地址切换地址
        const val CHANGE_CEP = 7902//地址字段改变，搜索界面select收起
        const val CHANGE_REFRESH_ADRES_LIST = 7903//地址列表刷新数据
        const val CHANGE_SELECT_ADRES = 7904
    }
}
