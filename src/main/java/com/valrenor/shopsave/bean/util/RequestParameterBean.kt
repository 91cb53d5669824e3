package com.valrenor.shopsave.bean.util

/**
 *
 * @property lang 语言 当前语言
 * @property country 国家
 * @property currency 货币
 * @constructor
 */
data class RequestParameterBean(
    var country: String,
    var currency: String,
    var lang: String
)
