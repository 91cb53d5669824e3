/*
 * One submitted method field; every property defaults to an empty string or zero, so a bean can be
 * built with only some values.
 */
package com.valrenor.shopsave.bean

data class WithdrawUpBean(
    val fieldVal: String = "",	        // 文本输入框传该字段
    val serverFieldName: String = "",   //方法字段名
    val singleVal: String = "",	          // 计数器传该字段
    val withdrawMethodFieldConfId: Int =0	//方法字段配置ID
)
