/*
 * Holds one field's settings as read-only values, except fieldVal and singleVal, which are
 * nullable vars that callers can set after the object is built.
 */
package com.valrenor.shopsave.bean

data class Field(
    val contentType: String,
    val defaultVal: String,
    val fieldName: String,
    val fieldType: String,
    var fieldVal: String?,
    val requiredFlag: Int,
    val searchFlag: Int,
    val searchHint: String,
    val searchType: String,
    val serverFieldName: String,
    var singleVal: String?,
    val withdrawMethodFieldConfId: Int,
    val contentPrefix: String,
    val contentRegex: String,
    val contentUiFormat: IntArray
)
