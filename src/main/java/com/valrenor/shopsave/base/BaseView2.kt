/*
 * The same callbacks as BaseView, but the distinct names let one class implement both.
 */
package com.valrenor.shopsave.base

/**
 * Fragment框架请求的显示狀態
 */
interface BaseView2 {
    fun psShowLoading2(apiType: String, visiable: Boolean)
    fun psShowErrorMsg2(apiType: String, code: Int, msg: String)
}
