/*
 * Holds one promotion message's texts, an image string and a non-null Jump.
 */
package com.valrenor.shopsave.bean

data class MsgPromotionRecord(
    val title: String,
    val content: String,
    val date: String,
    val image: String,
    val jump: Jump
)
