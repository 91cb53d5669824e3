/*
 * Holds one named property whose value and notify parameter stay mutable after construction.
 */
package com.valrenor.shopsave.bean

data class Property(
        val certFlag: Int,
        val certType: String?,
        val propertiesId: Long,
        val propertiesName: String,
        var propertiesValue: String,
        //手机通知参数
        var andriodNotifyParam: String
)
