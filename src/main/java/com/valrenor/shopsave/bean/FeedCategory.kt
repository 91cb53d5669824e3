/*
 * Holds one category entry as read-only values; data class equality, hashing and copy cover all
 * eleven fields.
 */
package com.valrenor.shopsave.bean

data class FeedCategory(
    val countryCode: String,
    val createTime: String,
    val createUserId: Int,
    val id: Long,
    val remark: String,
    val status: Int,
    val typeName: String,
    val typeParent: Int,
    val typesort: Int,
    val updateTime: String,
    val updateUserId: Int
)
