/*
 * Holds one shipping fee mode's freight, free-shipping thresholds, delivery day range and status
 * as plain data.
 */
package com.valrenor.shopsave.bean

/**
 * Only isDefault is a var, so the default flag can change after construction.
 */
data class PostageBean(

    val endTime: String,
    val startTime: String,
    val enoughMoneyFreeMail: Double,  // 包邮金额
    val formatFreight: String,
    val freight: Double,
    val fullNumberFreeMail: Int,  // 包邮数量
    var isDefault: Int,
    val maxDay: Int,
    val minDay: Int,
    val modeId: Long,
    val modeName: String,  // 运费模板
    val status: Int

)
