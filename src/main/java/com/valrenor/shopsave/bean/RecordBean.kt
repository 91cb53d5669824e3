/*
 * Carries one estimated income entry, holding the raw amount alongside its formatted string.
 */
package com.valrenor.shopsave.bean

data class RecordBean(
        val incomeType: Int,
        val money: Double, //	预估收入
        val moneyFormat: String, //格式化后的金额
        val month: String, //归属月份，精确到日
        val settledTime: String //预计结算时间
)
