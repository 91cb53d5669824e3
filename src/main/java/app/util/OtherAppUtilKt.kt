/*
 * Top-level helpers check whether a package is installed and open a link in another app.
 * openInBrowser tries a generic ACTION_VIEW intent first, then an explicit browser component. It
 * returns true as soon as either one starts. openAliExpressLink targets a single package and has
 * no fallback.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.intl.InternationalHelper
import app.log.DebugLog

fun isPackageInstalled(context: Context, packageName: String): Boolean {
    return try {
        // getPackageInfo throws NameNotFoundException for an absent package, so the catch below
        // returns false.
        val info = context.packageManager.getPackageInfo(packageName, 0)
        info != null
    } catch (e: PackageManager.NameNotFoundException) {
        DebugLog.logInfo("OtherAppPackageUtil", "没有对应的app dont have: $packageName")
        false
    }
}

fun openInBrowser(activity: Activity, promoLink: String): Boolean {
    try {
        val intent = Intent()
        intent.data = Uri.parse(promoLink)
        intent.action = Intent.ACTION_VIEW
        activity.startActivity(intent)

        return true
    } catch (e: Exception) {
        if (DebugLog.loggingEnabled) {
            Log.e("OtherAppPackageUtil", "调起浏览器失败", e)
        }
        // The first failure only leaves a Crashlytics log line and falls through to the second
        // attempt.
        FirebaseCrashlytics.getInstance().log("调起浏览器失败，环境：" + InternationalHelper.buildH5Url(activity, ""))
    }
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(promoLink))
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
        activity.startActivity(intent)

        return true
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().log("调起默认浏览器失败，环境：" + InternationalHelper.buildH5Url(activity, ""))
        FirebaseCrashlytics.getInstance().log("位置：" + activity.javaClass.name + "   promoLink：" + promoLink)
        // An exception is recorded only when both attempts have failed, just before returning
        // false.
        FirebaseCrashlytics.getInstance().recordException(e)
    }
    return false
}

fun openAliExpressLink(activity: Activity, promoLink: String): Boolean {
    try {
        val intent = Intent()
        intent.data = Uri.parse(promoLink)
        intent.action = Intent.ACTION_VIEW
        // setPackage limits the intent to that one package. If no activity there can handle it,
        // startActivity throws and the catch returns false.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setPackage("com.alibaba.aliexpresshd")
        activity.startActivity(intent)

        return true
    } catch (e: Exception) {
        if (DebugLog.loggingEnabled) {
            Log.e("OtherAppPackageUtil", "打开速卖通失败", e)
        }
        FirebaseCrashlytics.getInstance().log("打开速卖通失败，环境：" + InternationalHelper.buildH5Url(activity, ""))
        FirebaseCrashlytics.getInstance().log("位置：" + activity.javaClass.name + "   promoLink：" + promoLink)
        FirebaseCrashlytics.getInstance().recordException(e)
        return false
    }
}
