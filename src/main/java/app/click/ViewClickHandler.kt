package app.click

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import app.log.DebugLog
import app.view.ViewClickUtils
import cn.jzvd.JzvdStd

/**
 * kind 1 runs a block behind a click guard. kind 0 passes the layout and the clicked view to
 * JzvdStd.d.
 */
class ViewClickHandler private constructor(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val action: Any) : View.OnClickListener {

    constructor(view: View, block: (View) -> Unit) : this(1, view, block)

    constructor(player: JzvdStd, layout: LinearLayout) : this(0, player, layout)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> JzvdStd.d(target as JzvdStd, action as LinearLayout, v)
            else -> {
                val view = target as View
                val block = action as (View) -> Unit
                // The guard checks the bound view, not the clicked v.
                if (!ViewClickUtils.canClick(view)) {
                    return
                }
                try {
                    block(v!!)
                } catch (e: Exception) {
                    if (DebugLog.enabled) {
                        Log.e("setOnClickListener", "点击事件处理异常", e)
                    }
                }
            }
        }
    }
}
