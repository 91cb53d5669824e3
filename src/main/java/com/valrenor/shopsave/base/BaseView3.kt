/*
 * Loading and error callbacks in which the error call also takes an optional map, null by default.
 */
package com.valrenor.shopsave.base

/**
 * activity请求的显示狀態
 */
interface BaseView3 {
    fun psShowLoading(apiType: String, visiable: Boolean)


    fun psShowErrorMsg(
        apiType: String,
        code: Int,
        msg: String,
        mutableMap: MutableMap<String, Any>? = null
    )
}
