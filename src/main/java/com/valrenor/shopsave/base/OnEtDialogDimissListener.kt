package com.valrenor.shopsave.base

/**
 * 自定义Dialog监听接口
 */
interface OnEtDialogDimissListener {
    /**
     * 确定
     */
    fun sure(mess: String)

    /**
     * 可选
     */
    fun neutral(mess: String)

    /**
     * 取消
     */
    fun cancel()
}
