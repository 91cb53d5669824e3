/*
 * Groups a titled activity with its optional list of HomeBean entries.
 */
package com.valrenor.shopsave.bean

data class ActivityModelBean(
    val groupId: Long,
    val groupType: Long,
    val activityTitle:String,
    val modelVoList: List<HomeBean>?=null,
)
