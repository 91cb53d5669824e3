/*
 * Holds four text fields, each defaulting to empty, so any of them may be left out.
 */
package com.valrenor.shopsave.bean

data class InviteFriendsBean(
    val  content: String = "",
    val copyContent: String = "",
    val image: String = "",
    val title: String = ""
)
