/*
 * Holds one user's profile and account settings as a Kotlin data class, with a default for every
 * property so an instance can be built with no arguments.
 */
package com.valrenor.shopsave.bean

/**
 * Equality, hashCode and copy cover all these properties. The nested country, currency, language
 * and invite objects default to null. vipId, openEmail, openPhone and education default to 1,
 * while the other Int fields start at 0.
 */
data class UserInfoBean(
    var token: String = "",
    var birthday: String = "",
    var email: String = "",
    val emailStatus: Int = 0,
    var phoneNumber: String = "",
    val phoneStatus: Int = 0,
    val facebookUserId: String = "",
    val firstName: String = "",
    var gender: Int=0,
    val gmailUserId: String = "",
    var headIcon: String = "",
    val id: Long = 0,
    var inviteCode: String = "",
    val inviteId: Int = 0,
    val lastLoginTime: String = "",
    val lastName: String = "",
    val nickname: String = "",
    val origin: Int = 0,
    val registerTime: String = "",
    val shareInviteCode: String = "",
    val twitterId: String = "",
    var userName: String = "",
    val vipId: Int = 1,
    val userId: String ="",
    val country: Country? = null,
    val currency: Currency? = null,
    val language: Language? = null,
    var openEmail:Int=1,
    var openPhone:Int=1,
    val inviteUserInfo: InviteUserInfoBean?= null,
    var education:Int=1,
    var addressCountry:String=""
)
