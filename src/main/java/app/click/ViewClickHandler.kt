/*
 * Routes a view click to one of two behaviours chosen by the kind that each public constructor
 * fixes, and casts target and action back to their types in onClick. In the player case, the
 * tapped view's tag indexes the data source's URLs and the layout's TextView children are
 * recoloured. In the block case, the guard check comes first and the block runs only after it
 * passes.
 */
package app.click

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import app.log.DebugLog
import com.valrenor.shopsave.utils.help.clickEnable
import android.graphics.Color
import android.widget.TextView
import cn.jzvd.JzvdStd

/**
 * kind 1 runs a block behind a click guard. kind 0 switches the JzvdStd player to the tapped
 * clarity entry.
 */
class ViewClickHandler private constructor(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val action: Any) : View.OnClickListener {

    constructor(view: View, block: (View) -> Unit) : this(1, view, block)

    constructor(player: JzvdStd, layout: LinearLayout) : this(0, player, layout)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The player's clarity list: the tapped entry becomes the playing url.
                val player = target as JzvdStd
                val layout = action as LinearLayout
                // Each clarity entry's tag must hold its Int index, so a missing or non-Int tag
                // throws here.
                player.jzDataSource.currentUrlIndex = v!!.tag as Int
                // The current playback position is passed along with the updated data source.
                player.changeUrl(player.jzDataSource, player.currentPositionWhenPlaying)
                player.clarity.text = player.jzDataSource.currentKey.toString()
                // Child j gets the highlight colour when j equals the chosen index. For example,
                // tapping the entry tagged 2 highlights child 2 and resets the others, and every
                // child must be a TextView.
                for (j in 0 until layout.childCount) {
                    (layout.getChildAt(j) as TextView).setTextColor(
                        Color.parseColor(if (j == player.jzDataSource.currentUrlIndex) "#fff85959" else "#ffffff"))
                }
                player.clarityPopWindow?.dismiss()
            }
            else -> {
                val view = target as View
                val block = action as (View) -> Unit
                // When the guard refuses the click, the block is skipped entirely.
                if (!view.clickEnable()) {
                    return
                }
                // Exceptions from the block never reach the framework, and they are logged only
                // when debug logging is enabled.
                try {
                    block(v!!)
                } catch (e: Exception) {
                    if (DebugLog.loggingEnabled) {
                        Log.e("setOnClickListener", "点击事件处理异常", e)
                    }
                }
            }
        }
    }
}
