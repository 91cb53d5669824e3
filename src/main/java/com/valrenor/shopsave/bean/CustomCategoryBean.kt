/*
 * A category with a Long id and a title, usable wherever a SelectBean is expected.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.SelectBean

data class CustomCategoryBean(
    val id: Long,
    val title: String,
) : SelectBean()
