/*
 * Holds one classification entry as read-only values; data class equality, hashing and copy cover
 * all eleven fields.
 */
package com.valrenor.shopsave.bean

data class FeedClassification(
    val countryId: Long,
    val createTime: String,
    val createUserId: Long,
    val detailDesc: String,
    val homeFlag: Int,
    val id: Long,
    val sortValue: Int,
    val status: Int,
    val title: String,
    val updateTime: String,
    val updateUserId: Long
)
