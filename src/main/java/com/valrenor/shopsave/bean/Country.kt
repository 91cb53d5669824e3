/*
 * Holds one country's codes, name, flag image and currency; defaults give id -1 and name global.
 */
package com.valrenor.shopsave.bean

/**
 * Only isoCode2 is var, so it alone can be reassigned after construction.
 */
data class Country(
    val addressFormat: String = "",
    val id: Long = -1,
    var isoCode2: String = "QQ",//国家缩写
    val isoCode3: String = "",
    val name: String = "global",
    val nationalFlag: String = "",//国旗图片地址
    val useCurrency: String = ""
)
