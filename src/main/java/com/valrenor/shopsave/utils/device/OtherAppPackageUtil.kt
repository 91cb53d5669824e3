/*
 * Checks whether another app is installed and opens apps or links with intents. Each method
 * returns true when startActivity does not throw and false when it does. Exceptions are caught
 * rather than passed on. The store-specific methods log the environment, the calling activity and
 * the link to Crashlytics. The browser path tries the default handler first and then a fixed
 * system browser activity before giving up.
 */
package com.valrenor.shopsave.utils.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils

import com.valrenor.shopsave.utils.Jlog
import app.intl.InternationalHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * 判断其他app是否有安装
 */
object OtherAppPackageUtil {
    fun checkPackInfo(context: Context, packageName: String): Boolean {
        return try {
            // Flags of 0 ask for no extra package details. A missing package throws
            // NameNotFoundException, which becomes false; any other exception reaches the caller.
            context.packageManager.getPackageInfo(packageName, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            Jlog.i("OtherAppPackageUtil", "没有对应的app dont have: $packageName")
            false
        }
    }

    /**
     * Returns false early, without any error log, when the package is not installed. Any exception
     * from the launch, such as no activity being able to handle the intent, is caught and turns
     * into false.
     */
    fun openAppByPackage(context: Context, packageName: String): Boolean {
        var isOpen: Boolean
        try {
            if (!checkPackInfo(context, packageName)) return false
            val intent: Intent? = context.packageManager
                .getLaunchIntentForPackage(packageName)
            context.startActivity(intent)
            isOpen = true
        } catch (e: Exception) {
            isOpen = false
            Jlog.e("OtherAppPackageUtil", "open Other App Error: $packageName", e)
        }
        return isOpen
    }

    /**
     * 使用Intent.ACTION_VIEW调起速卖通
     * @param activity 上下文
     * @param promoLink 链接
     * @return 是否成功
     */
    fun goAliexpress(activity: Activity, promoLink: String): Boolean {
        var isGo: Boolean
        try {
            val intent = Intent()
            intent.data = Uri.parse(promoLink)
            intent.action = Intent.ACTION_VIEW
            // FLAG_ACTIVITY_NEW_TASK opens the target app in its own task instead of on this
            // activity's back stack.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // setPackage limits resolution to this one app. If it is not installed, startActivity
            // throws ActivityNotFoundException and the method returns false instead of opening
            // another handler.
            intent.setPackage("com.alibaba.aliexpresshd")
            activity.startActivity(intent)
            isGo = true
        } catch (e: Exception) {
            Jlog.e("OtherAppPackageUtil", "打开速卖通失败", e)
            // Crashlytics attaches these log lines to the next recorded exception, so that report
            // carries the environment URL, the activity class and the link.
            FirebaseCrashlytics.getInstance()
                .log("打开速卖通失败，环境：" + InternationalHelper.buildH5Url(activity, ""))
            FirebaseCrashlytics.getInstance()
                .log("位置：" + activity::class.java.name + "   promoLink：" + promoLink)
            FirebaseCrashlytics.getInstance().recordException(e)
            isGo = false
        }
        return isGo
    }

    /**
     * 打开亚马逊
     * @param activity 上下文
     * @param promoLink 亚马逊链接
     * @return 是否成功
     */
    fun goAmazon(activity: Activity, promoLink: String?): Boolean {
        // TextUtils.isEmpty covers both null and "", so either returns false before an intent is
        // built.
        if (TextUtils.isEmpty(promoLink)) {
            return false
        }
        return try {
            val intent = Intent()
            intent.data = Uri.parse(promoLink)
            intent.action = Intent.ACTION_VIEW
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setPackage("com.amazon.mShop.android.shopping")
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            Jlog.e("OtherAppPackageUtil", "打开Amazon失败", e)
            FirebaseCrashlytics.getInstance()
                .log("打开Amazon失败，环境：" + InternationalHelper.buildH5Url(activity, ""))
            FirebaseCrashlytics.getInstance()
                .log("位置：" + activity::class.java.name + "   promoLink：" + promoLink)
            FirebaseCrashlytics.getInstance().recordException(e)
            false
        }
    }


    /**
     * No package is set, so the system picks any handler for the link. Only if that throws does
     * the method try the fixed system browser and return its result.
     */
    fun goAliexpressByBrowser(activity: Activity, promoLink: String): Boolean {
        var isGo: Boolean
        try {
            val intent = Intent()
            intent.data = Uri.parse(promoLink)
            intent.action = Intent.ACTION_VIEW
            activity.startActivity(intent)
            isGo = true
        } catch (e: Exception) {
            Jlog.e("OtherAppPackageUtil", "调起浏览器失败", e)
            FirebaseCrashlytics.getInstance()
                .log("调起浏览器失败，环境：" + InternationalHelper.buildH5Url(activity, ""))
            isGo = goBrowserWithSystem(activity, promoLink)
        }
        return isGo
    }

    /**
     * Names one package and activity explicitly. On a device without it, startActivity throws, the
     * failure is logged and recorded to Crashlytics, and the result is false.
     */
    private fun goBrowserWithSystem(activity: Activity, promoLink: String): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(promoLink))
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance()
                .log("调起默认浏览器失败，环境：" + InternationalHelper.buildH5Url(activity, ""))
            FirebaseCrashlytics.getInstance()
                .log("位置：" + activity::class.java.name + "   promoLink：" + promoLink)
            FirebaseCrashlytics.getInstance().recordException(e)
            false
        }
    }
}
