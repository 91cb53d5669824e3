/*
 * Wraps a single title in a SelectBean subclass, so it can be passed wherever a SelectBean is
 * expected.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.SelectBean

data class SelfFilterItemBean(
    val title: String
): SelectBean()
