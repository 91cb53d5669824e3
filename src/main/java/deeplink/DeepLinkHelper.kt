/*
 * Turns incoming deep-link URIs into app data and reports link and ad events to the server.
 * parseUtmParams, parseJumpParams and parseProductId each read query parameters from a Uri, catch
 * any exception and fall back to an empty or default result, so callers never see a parse failure.
 * reportAdStatistics and recordFirstOpen each post through the service from ApiServiceFactory, and
 * their BaseObserver callbacks only log, except that recordFirstOpen saves a done flag on success.
 * The only state kept between calls is that flag in the App_Config preferences and the UTM map
 * handed to AppRuntimeCache.
 */
package deeplink

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import app.common.CommonUtils
import app.config.AppRuntimeCache
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.BaseObserver
import app.network.LifecycleBinder
import com.valrenor.shopsave.utils.time.XFormatTimeUtil
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.Jump
import unnamed.SharedPrefsUtil
import kotlin.reflect.KClass

object DeepLinkHelper {
    fun reportAdStatistics(context: Context, productId: Long, adMap: Map<String, Any>) {
        // Returns without a request unless adMap holds at least two entries, so a one-entry map
        // sends nothing.
        if (adMap.isEmpty() || adMap.size <= 1) {
            return
        }

        val params = mutableMapOf<String, Any>().apply {
            // A productId of 0 or below leaves the key out, such as the 0 that parseProductId
            // returns for a missing or non-numeric id.
            if (productId > 0) {
                put("productId", productId)
            }

            // aeFlag is 2 when the AliExpress app is installed, otherwise 1
            var installed = false
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, so the
                // catch below is the not-installed path and installed stays false.
                if (context.packageManager.getPackageInfo("com.alibaba.aliexpresshd", 0) != null) {
                    installed = true
                }
            } catch (e: PackageManager.NameNotFoundException) {
                DebugLog.logInfo("OtherAppPackageUtil", "没有对应的app dont have: " + "com.alibaba.aliexpresshd")
            }
            if (installed) {
                put("aeFlag", 2)
            } else {
                put("aeFlag", 1)
            }

            val nowTime: String = XFormatTimeUtil().nowTime3

            put("time", nowTime)

            // adMap is added last, so any adMap key named productId, aeFlag or time replaces the
            // value set above.
            putAll(adMap)
        }

        val apiService = ApiServiceFactory.getService(context)
        val observable = apiService.postAdStatistics(params)
        // Neither callback retries or reports back to the caller, so a failed post is only logged.
        observable.compose(LifecycleBinder(context)).subscribe(object : BaseObserver<String>(context, "ad/addStatistics") {
            override fun showLoading(isShowLoading: Boolean) {
            }

            override fun showError(errorCode: Int, errorMsg: String) {
                DebugLog.logError("DpLinkHelp", "code" + errorCode + "  errorMsg" + errorMsg)
            }

            override fun onSuccess(data: BaseData<String>, code: Int) {
                DebugLog.logError("DpLinkHelp", "utm参数已上报：data" + data)
            }
        })
    }

    fun parseUtmParams(context: Context, uri: Uri): MutableMap<String, Any> {
        val utmParam = mutableMapOf<String, Any>()
        try {
            // Each of the six keys is copied only when it is present and non-empty, so
            // ?utm_source=&utm_medium=x yields only utm_medium.
            val utmStorageTime = uri.getQueryParameter("utm_storage_time")
            if (!utmStorageTime.isNullOrEmpty()) {
                utmParam["utm_storage_time"] = utmStorageTime
            }

            val utmSource = uri.getQueryParameter("utm_source")
            if (!utmSource.isNullOrEmpty()) {
                utmParam["utm_source"] = utmSource
            }

            val utmMedium = uri.getQueryParameter("utm_medium")
            if (!utmMedium.isNullOrEmpty()) {
                utmParam["utm_medium"] = utmMedium
            }

            val utmCampaign = uri.getQueryParameter("utm_campaign")
            if (!utmCampaign.isNullOrEmpty()) {
                utmParam["utm_campaign"] = utmCampaign
            }

            val utmTerm = uri.getQueryParameter("utm_term")
            if (!utmTerm.isNullOrEmpty()) {
                utmParam["utm_term"] = utmTerm
            }

            val utmContent = uri.getQueryParameter("utm_content")
            if (!utmContent.isNullOrEmpty()) {
                utmParam["utm_content"] = utmContent
            }

            // The map is stored only when at least one key was found. For ?utm_source=a, the saved
            // map is utm_source=a plus utm_storage_time set to the current time.
            if (!utmParam.isNullOrEmpty()) {
                if (utmParam.containsKey("utm_storage_time")) {
                    DebugLog.logInfo("DpLinkHelp", "使用传递过来的时间")
                } else {
                    DebugLog.logInfo("DpLinkHelp", "使用当前时间")
                    val nowTime: String = XFormatTimeUtil().nowTime3
                    utmParam["utm_storage_time"] = nowTime
                }

                DebugLog.logInfo("DpLinkHelp", "已存储utm参数:$utmParam")
                AppRuntimeCache.getInstance().saveUtmParams(context, utmParam)
            }
        } catch (e: Exception) {
        }
        // If an exception is thrown partway, the keys gathered so far are still returned, but they
        // may not have been saved.
        return utmParam
    }

    fun parseJumpParams(uri: Uri): Jump {
        try {
            val jumpType = uri.getQueryParameter("jumpType")
            // Without jumpType, the default Jump() is returned. A non-numeric jumpType makes
            // parseInt throw, which also ends in Jump().
            if (jumpType != null) {
                val type = Integer.parseInt(jumpType)
                // Missing string parameters become empty strings rather than null.
                val link = uri.getQueryParameter("link") ?: ""
                val productId = uri.getQueryParameter("productId") ?: ""
                val productsId = uri.getQueryParameter("productsId") ?: ""
                val pageId = uri.getQueryParameter("pageId") ?: ""

                val gp1 = uri.getQueryParameter("gp1") ?: ""
                val gp2 = uri.getQueryParameter("gp2") ?: ""
                // getBooleanQueryParameter treats a value of false or 0 (in any case) as false,
                // any other present value as true, and a missing parameter as false.
                val needOpenApp = uri.getBooleanQueryParameter("needOpenApp", false)
                return Jump(
                    jumpType = type,
                    link = link,
                    pageId = pageId,
                    productId = productId,
                    productsId = productsId,
                    gp1 = gp1,
                    gp2 = gp2,
                    needOpenApp = needOpenApp
                )
            }
        } catch (e: Exception) {
        }
        return Jump()
    }

    fun parseProductId(uri: Uri): Long {
        try {
            val productId = uri.getQueryParameter("productId")
            if (productId != null) {
                // toLong throws on text such as 12a or on values beyond the Long range. The catch
                // turns that into 0, the same result as a missing id.
                return productId.toLong()
            }
        } catch (e: Exception) {
        }
        return 0
    }

    fun recordFirstOpen(context: Context) {
        val defaultValue: Any = false
        // Opens the config preferences on first access
        val prefs = try {
            SharedPrefsUtil.prefs!!
        } catch (e: NullPointerException) {
            context.getSharedPreferences("App_Config", Context.MODE_PRIVATE).also { SharedPrefsUtil.prefs = it }
        }
        val type: KClass<*> = Boolean::class
        val value: Any? = when (type) {
            Int::class -> prefs.getInt("18uem_up_ok", (defaultValue as? Int) ?: 0)
            String::class -> prefs.getString("18uem_up_ok", (defaultValue as? String) ?: "")
            Long::class -> prefs.getLong("18uem_up_ok", (defaultValue as? Long) ?: 0L)
            Float::class -> prefs.getFloat("18uem_up_ok", (defaultValue as? Float) ?: 0.0f)
            // type is fixed to Boolean::class, so this branch reads the flag, with a default of
            // false when it was never stored.
            Boolean::class -> prefs.getBoolean("18uem_up_ok", (defaultValue as? Boolean) ?: false)
            else -> throw IllegalArgumentException("SharedPreferences 类型错误")
        }
        val haveRecorder = value as Boolean

        // A true flag means an earlier request succeeded, so no request is sent again.
        if (haveRecorder == true) {
            return
        } else {
            val observable = ApiServiceFactory
                .getService(context)
                .getJumpTarget(
                    CommonUtils.appendQueryParams(context, "user/firstOpenAppRecord")
                )
            observable.compose(LifecycleBinder(context)).subscribe(object : BaseObserver<Jump>(context, "user/firstOpenAppRecord") {
                override fun showLoading(isShowLoading: Boolean) {
                }

                override fun showError(errorCode: Int, errorMsg: String) {
                    DebugLog.logError("DpLinkHelp", "code:" + errorCode + "  errorMsg:" + errorMsg)
                }

                override fun onSuccess(data: BaseData<Jump>, code: Int) {
                    // The flag is written only on success, so after an error the next call sends
                    // the request again.
                    SharedPrefsUtil.put(context, "18uem_up_ok", true)
                }
            })
        }
    }
}
