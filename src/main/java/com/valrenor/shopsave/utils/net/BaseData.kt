/*
 * Generic response wrapper holding a code, a message, a success flag and a payload; toString
 * leaves the payload out.
 */
package com.valrenor.shopsave.utils.net

data class BaseData<out T>(
    val code: Int,
    var message: String?,
    var success: Boolean,
    val data: T
) {
    override fun toString(): String {
        return "code：$code" +
                "   msg：$message" +
                "   success：$success"
    }
}
