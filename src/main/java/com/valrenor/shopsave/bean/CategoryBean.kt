/*
 * Category record with ids, parent id and sort order; data-class equality covers only these
 * constructor fields, not state inherited from SelectBean.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.SelectBean

data class CategoryBean(
    val categoryDesc: String,
    val categoryName: String,
    val createTime: String,
    val createUserId: Long,
    val id: Long,
    val image: String,
    val parentId: Int,
    val sortOrder: Int,
    val updateTime: String,
    val updateUserId: Long
) : SelectBean()
