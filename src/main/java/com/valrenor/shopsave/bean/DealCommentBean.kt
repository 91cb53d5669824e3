/*
 * Holds one deal comment as an immutable value; every property is non-null, and the data class
 * derives equality, hashing and copy from all fourteen.
 */
package com.valrenor.shopsave.bean

data class DealCommentBean(
    val dealCommentReviewer: String,
    val dealCommentIcon: String,
    val dealCommentEmail: String,
    val dealCommentPhone: String,
    val dealCommentText: String,
    val dealCommentCountry: String,
    val dealCommentTime: String,
    val dealCommentReplyId: Long,
    val dealCommentAdminDelect: String,
    val dealCommentTag: String,
    val code: String,
    val id: Long,
    val dealCommentTagDelete: String,
    val dealCommentCode: String,
)
