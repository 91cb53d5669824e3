/*
 * Keeps app-wide float-window state in a singleton. recordInfo passes log text on to LogFloatUtil,
 * and showFloatWindow opens a draggable EasyFloat window that stays visible at all times and
 * inflates the test log layout.
 */
package app.debug

import android.content.Context
import android.view.View
import com.valrenor.shopsave.test.LogFloatUtil
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.valrenor.shopsave.R

object FloatWindowManager {
    var floatTags = mutableListOf<String>()
    /**
     * Null until the layout callback runs in showFloatWindow, then holds the inflated window view.
     */
    var appFloatView: View? = null

    /**
     * context may be null, and type and extra default to 0 and empty.
     */
    fun recordInfo(context: Context? = null, info: String, type: Int = 0, extra: String = "") {
        LogFloatUtil.setText(context, info, type, extra)
    }

    fun showFloatWindow(context: Context) {
        EasyFloat.with(context)
            .setShowPattern(ShowPattern.ALL_TIME)
            .setDragEnable(true)
            .setLayout(R.layout.test_float_log) {
                appFloatView = it
            }
            .show()
    }
}
