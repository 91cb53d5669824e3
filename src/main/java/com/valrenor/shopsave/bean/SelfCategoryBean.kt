/*
 * Models a category whose categoryList nests further SelfCategoryBean values, so one instance can
 * carry a whole subtree.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.SelectBean

data class SelfCategoryBean(
    val description: String,
    val id: Long,
    val image: String,
    val level: Int,
    val parentId: Long,
    val title: String,
    val categoryList: List<SelfCategoryBean>
): SelectBean()
