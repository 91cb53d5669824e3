package com.valrenor.shopsave.bean.util

/**
 * x 高度
 *
 * @property xHeight x轴高度
 * @constructor
 */
open class SelectBean {

    /**
     * Starts unselected. Subclasses share this flag.
     */
    var isSelected = false//选中状态

    /**
     * Stays 0 until a height is set.
     */
    var xHeight = 0//x轴高度
}
