/*
 * Opens the system app chooser for a given intent, with the chooser title taken from a string
 * resource.
 */
package app.intl

import android.content.Context
import android.content.Intent

/**
 * 页面跳转帮助类
 */
object IntentHelper {
    @JvmStatic
    fun startChooser(context: Context, text: Int, intent: Intent, type: String) {
        val sendIntent = Intent.createChooser(intent, context.getString(text))
        context.startActivity(sendIntent)
    }
}
