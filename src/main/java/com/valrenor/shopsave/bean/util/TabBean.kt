package com.valrenor.shopsave.bean.util

/**
 * Tab 数据类
 *
 * @property title tab 标题
 * @property iconSelect tab icon 选中
 * @property iconUnSelect tab icon 未选中
 * @property textSelectColor tab 选中的的字体颜色
 * @property textUnSelectColor tab 未选中的的字体颜色
 * @constructor
 */
data class TabBean(
    val title: String,
    val iconSelect: Int,
    val iconUnSelect: Int,
    val textSelectColor: Int,
    val textUnSelectColor: Int
)
