/*
 * A filter tag that extends SelectBean; data-class equality and hashing cover only exclude, name
 * and key.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.SelectBean

data class DealFilterTagBean(
    val exclude: String,
    val name: String,
    val key: Long
) : SelectBean()
