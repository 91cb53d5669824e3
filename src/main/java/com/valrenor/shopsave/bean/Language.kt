/*
 * Language entry extending SelectBean; code is its only var and defaults to EN, while other fields
 * default to empty or -1.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.SelectBean

data class Language(
    val chineseName: String = "",
    var code: String = "EN",
    val directory: String = "",
    val id: Long = -1L,
    val image: String = "",
    val locale: String = "",
    val name: String = "",
    val sortOrder: Int = -1
) : SelectBean()
