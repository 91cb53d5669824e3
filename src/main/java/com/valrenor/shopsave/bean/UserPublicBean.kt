/*
 * Immutable user profile record; the data class supplies equality, hashing and copy, and
 * userSocialList may be null rather than empty.
 */
package com.valrenor.shopsave.bean

data class UserPublicBean(
    val birthday: String,
    val email: String,
    val firstName: String,
    val gender: Int,
    val headIcon: String,
    val lastName: String,
    val nickname: String,
    val openEmail: Int,
    val openPhone: Int,
    val phoneNumber: String,
    val uid: Long,
    val userId: String,
    val userName: String,
    val userSocialList: List<UserSocial>?
)
