/*
 * Immutable social-platform entry whose properties list is non-null, unlike the list holding it.
 */
package com.valrenor.shopsave.bean

data class UserSocial(
    val openStatus: Int,
    val platImage: String,
    val platName: String,
    val properties: List<Property>,
    val socialPlatformsId: Long
)
