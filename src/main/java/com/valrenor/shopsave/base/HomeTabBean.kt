package com.valrenor.shopsave.base

/**
 * 底部导航栏tab数据
 */
data class HomeTabBean(
    var id: Int,
    var title: String
)
