/*
 * Converts a Serializable extra into a fastjson JSONObject when it is a Map, returning null for
 * null input or any other type.
 */
package com.valrenor.shopsave.utils.help

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.utils.Jlog

import java.io.Serializable

/**
 * JSON转换帮助类
 */
object JSONHelp {

    /**
     * Serializable 类型转成JSONObject
     * @param serializable Serializable
     * @return JSONObject?
     */
    @Suppress("UNCHECKED_CAST")
    fun serializableExtra2JSONObject(serializable: Serializable?): JSONObject? {
        return if (serializable == null) null
        else {
            try {
                // Only the Map part of the cast is checked; a non-Map throws ClassCastException,
                // which is caught, logged and turned into null.
                JSONObject((serializable as Map<String, Any>))
            } catch (e: Exception) {
                Jlog.e("JSONHelp", "Serializable 转 JSONObject 失败")
                null
            }
        }
    }
}
