/*
 * Immutable keyword record with ids, content, language code and create/update data; every field is
 * required.
 */
package com.valrenor.shopsave.bean

data class SearchKeyword(
    val createTime: String,
    val createUserId: Long,
    val id: Long,
    val keyWordContent: String,
    val keyWordId: Long,
    val languageCode: String,
    val updateTime: String,
    val updateUserId: Long
)
