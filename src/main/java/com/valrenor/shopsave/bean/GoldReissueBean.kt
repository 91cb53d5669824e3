/*
 * Carries a point count with a signDay number and a signTime string.
 */
package com.valrenor.shopsave.bean

data class GoldReissueBean(
        val point:Int,
        val signDay:Int,
        val signTime:String

)
