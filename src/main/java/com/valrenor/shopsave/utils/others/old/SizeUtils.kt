/*
 * Returns screen and status bar sizes in pixels, read from the resources' display metrics and from
 * the platform dimen looked up by name.
 */
package com.valrenor.shopsave.utils.others.old

import android.app.Activity
import android.content.Context

/**
 * Screen sizes for the other version's views (written from its callers).
 */
object SizeUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int {
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier gives 0 when no such dimen exists, and the height is then 0.
        return if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else 0
    }
}
