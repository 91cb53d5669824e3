/*
 * Forwards a click to onSingleClick only for a non-null view whose clickEnable() returns true.
 * Exceptions from the handler are caught and logged only when debug logging is on.
 */
package app.intl

import android.util.Log
import android.view.View
import app.log.DebugLog
import com.valrenor.shopsave.utils.help.clickEnable

interface OnSingleClickListener:View.OnClickListener {

    override fun onClick(v: View?){
        try {
            if (v != null) {
                if(v.clickEnable()) {
                    onSingleClick(v)
                }
            }
        } catch (e: Exception) {
            if(DebugLog.loggingEnabled) Log.e("OnSingleClickListener","点击事件处理异常2",e)
        }
    }

    fun onSingleClick(view: View)
}
