/*
 * Holds one feed group's header data: an image, counts, a title and three text entries, each
 * paired with its own URL.
 */
package com.valrenor.shopsave.bean

data class FeedGroupBean(
    val day_sum: Int,
    val img_url: String,
    val sum: Int,
    val title: String,
    val join_url: String,
    val join: String,
    val community_url: String,
    val community: String,
    val brief_url: String,
    val brief: String,
    val dynamic_info: String,
    val community_icon: String,
    val brief_icon: String,
    val isdisplay: Int
)
