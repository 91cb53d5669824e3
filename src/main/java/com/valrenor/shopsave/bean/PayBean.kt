/*
 * Holds one payment method's settings, plus four var flags that can change after construction.
 */
package com.valrenor.shopsave.bean

/**
 * The var flags take part in equals and hashCode, so changing one alters equality and hash-based
 * lookups.
 */
data class PayBean (
     val id:Long,
     val localAllowedFlows:String,
     val localBank:Int,
     val localCountryId:Int,
     val localLanguage:String,
     val localLogo:String,
     val localName:String,
     val localContent:String,
     val localSwitchStatus:Int,
     val localType:String,
     val localTypeId:String,
     val isDefault:Int,
     var isSelect:Boolean,//是否被选中
     var isSaveDetails:Boolean,//是否保存信息
     var isEmailConfirm:Int,//邮箱是否填写完成
     var isLoadding:Int
)
