/*
 * Runs View clicks through the clickEnable check and passes accepted ones to onSingleClick, while
 * logging any exception thrown along the way.
 */
package com.valrenor.shopsave.utils.help

import android.view.View
import com.valrenor.shopsave.utils.Jlog

/**
 * 防止快速重复点击的监听器
 */

interface OnSingleClickListener : View.OnClickListener {

    /**
     * 仅在clickEnable允许时才分发到onSingleClick
     */
    override fun onClick(v: View?) {
        try {
            v?.let {
                //间隔过短的重复点击不响应
                if (v.clickEnable()) {
                    onSingleClick(v)
                }
            }
        } catch (e: Exception){
            // Exceptions from clickEnable or onSingleClick stop here and are only logged.
            Jlog.e("OnSingleClickListener","点击事件处理异常2", e)
        }
    }

    /**
     * 经过防重复点击过滤后的点击回调
     */
    fun onSingleClick(v: View?)

}
