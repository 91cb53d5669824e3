/*
 * Debug helper that writes messages to the logger and, for one message type, to a draggable
 * floating window. showFloat must run first so the window exists. setText then caches that
 * window's view, keeps a rolling list of recent messages with a running counter, and redraws them
 * into its info text view.
 */
package com.valrenor.shopsave.test

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.valrenor.shopsave.R
import app.log.DebugLog
import com.valrenor.shopsave.utils.Jlog
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern

object LogFloatUtil {
    var index: Int = 0
    var appFloatView: View? = null

    var textList :MutableList<String> = mutableListOf()

    fun showFloat(context: Context) {
        EasyFloat.with(context)
            .setShowPattern(ShowPattern.ALL_TIME)
            .setDragEnable(true)
            .setLayout(R.layout.test_float_log) { view ->
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            .show()

    }

    /**
     * Does nothing unless logging is on; type 2 skips the log line, type 1 also updates the
     * window, and any other type only logs.
     */
    fun setText(activity: Context? = null, info: String, type: Int = 0, tag: String? = "") {
        if (DebugLog.loggingEnabled) {
            if (type != 2) {
                if (TextUtils.isEmpty(tag)) {
                    Jlog.i("TestFloatUtil", info)
                } else Jlog.i(tag!!, info)
            }

            if (type == 1) {
                // If showFloat has not run, the view stays null; the message is still stored and
                // counted, but the text update below is skipped.
                if (appFloatView == null) {
                    appFloatView = EasyFloat.getAppFloatView()
                }
                textList.add("顺序标识:$index \n $info")
                index++
                if (textList.size > 4) {
                    textList.removeAt(0)
                }
                appFloatView?.apply {
                    try {
                        val view = this.findViewById<TextView>(R.id.info)
                        var re = ""
                        textList.forEach {
                            re += "$it\n\n"
                        }
                        if (activity == null) {
                            view.text = re
                        }
                        // With an Activity the text is set on its UI thread; any other context
                        // sets it directly on the calling thread.
                        if (activity != null && activity is Activity) {
                            activity.runOnUiThread {
                                view.text = re
                            }
                        } else view.text = re
                    } catch (e: Exception) {
                        Jlog.e("TestFloatUtil", "error:$e")
                    }

                }
            }
        }
    }

}
