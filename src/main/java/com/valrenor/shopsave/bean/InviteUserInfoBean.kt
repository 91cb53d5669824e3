/*
 * Holds one user's profile fields, text and numbers; every field has a default, so an instance can
 * be built with no arguments.
 */
package com.valrenor.shopsave.bean

data class InviteUserInfoBean(
    val birthday: String = "",
    val email: String = "",
    val firstName: String = "",
    val gender: Int = 0,
    val headIcon: String = "",
    val lastName: String = "",
    val nickname: String = "",
    val openEmail: Int = 0,
    val openPhone: Int = 0,
    val phoneNumber: String = "",
    val uid: Int = 0,
    val userId: String = "",
    val userName: String = ""
)
