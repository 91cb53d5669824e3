/*
 * Holds one product description tag with its category, language, sort order, type and string
 * timestamps.
 */
package com.valrenor.shopsave.bean

/**
 * weightVal is kept as a String rather than a number.
 */
data class ProDescBean(
    val categoryName: String,
    val createTime: String,
    val id: Long,
    val languageCode: String,
    val sort: Int,
    val tagDesc: String, //角标描述
    val tagName: String,
    val type: Int,
    val updateTime: String,
    val weightVal: String

)
