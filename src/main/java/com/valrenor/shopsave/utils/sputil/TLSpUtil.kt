/*
 * Extension functions on Context that pass preference writes, removals and clearing to SpUtil.
 * getValue picks the typed SharedPreferences getter from the reified type argument.
 */
package com.valrenor.shopsave.utils.sputil

import android.content.Context

import unnamed.SpUtil

fun Context.saveValue(key: String, value: String) {
    SpUtil.saveValue(this, key, value)
}

/**
 * SpUtil's defaults are initialised before getPrefs is read. def only counts when its runtime type
 * matches T; otherwise the type's zero value is used, so getValue<Int>("k", "x") falls back to 0.
 * Any other T, such as Double, throws IllegalArgumentException.
 */
inline fun <reified T> Context.getValue(key: String, def: T? = null): T {
    SpUtil.initDefault(this)
    val ret: Any = with(T::class) {
        when {
            this == Int::class -> SpUtil.getPrefs().getInt(key, if (def is Int) def else 0)
            this == String::class -> SpUtil.getPrefs().getString(key, if (def is String) def else "")
            this == Long::class -> SpUtil.getPrefs().getLong(key, if (def is Long) def else 0L)
            this == Float::class -> SpUtil.getPrefs().getFloat(key, if (def is Float) def else 0.toFloat())
            this == Boolean::class -> SpUtil.getPrefs().getBoolean(key, if (def is Boolean) def else false)
            else -> throw IllegalArgumentException("SharedPreferences 类型错误")
        }
    }
    return ret as T
}

fun Context.clear() {
    SpUtil.clear(this)
}

fun Context.remove(key: String) {
    SpUtil.remove(this, key)
}
