/*
 * Holds one FAQ entry's content; the two ids and the level default to -99 when not supplied.
 */
package com.valrenor.shopsave.bean

data class FAQListBean(
    val content: String,
    val faqContentId: Long = -99,
    val faqTypeId: Long = -99,
    val faqTypeLevel: Int = -99
)
