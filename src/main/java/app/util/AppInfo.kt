/*
 * Each call reads the version afresh from the app's own package info.
 */
package app.util

import android.content.Context
import android.os.Build

/**
 * The app's own version, read from the package manager.
 */
object AppInfo {

    @JvmStatic
    fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    @JvmStatic
    fun getVersionCode(context: Context): Int {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // From Android P the long code is cut to its low 32 bits; earlier releases use the old int
        // field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else info.versionCode
    }
}
