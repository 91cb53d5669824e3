/*
 * Callbacks that show a request's loading state and its error, keyed by apiType.
 */
package com.valrenor.shopsave.base

/**
 * Framgent请求的显示狀態
 */
interface BaseView {
    fun psShowLoading(apiType: String, visiable: Boolean)
    fun psShowErrorMsg(apiType: String, code: Int, msg: String)
}
