/*
 * Category entry with two name fields and a Long id, extending SelectBean.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.SelectBean

data class DealCategoryBean(
    val categoryCgName: String,
    val categoryCyName: String,
    val id: Long
) : SelectBean() {

}
