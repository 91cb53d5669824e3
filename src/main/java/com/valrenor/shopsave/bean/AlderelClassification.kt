package com.valrenor.shopsave.bean

/**
 * Admitad广告类型
 */
data class AlderelClassification(
     val campaignTypeId: Long,
     val name: String
)
