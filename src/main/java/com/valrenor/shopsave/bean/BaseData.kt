/*
 * Wraps a payload with code, message and success; toString leaves out the payload.
 */
package com.valrenor.shopsave.bean

data class BaseData<T>(
    val code: Int,
    var message: String?,
    var success: Boolean,
    val data: T
) {
    override fun toString(): String {
        return "code："+code+"   msg："+message+"   success："+success
    }
}
