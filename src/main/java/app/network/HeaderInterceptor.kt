/*
 * Adds identity, locale, version, device and campaign headers to every outgoing request before it
 * continues down the OkHttp chain. The values come from AppRuntimeCache and SharedPrefsUtil. The
 * version code and store channel are looked up once and written back to the cache, so later
 * requests reuse them.
 */
package app.network

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import app.config.AppRuntimeCache
import app.util.AppInfo
import unnamed.SharedPrefsUtil
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val runtimeCache = AppRuntimeCache.getInstance()
        val parameter = runtimeCache.getRequestParameter(context)
        val token = SharedPrefsUtil.getUserToken(context)
        val request = chain.request()
        val builder = request.newBuilder()

        builder.addHeader("token", token)
        builder.addHeader("deviceType", "android")
        builder.addHeader("tz", runtimeCache.getTimezoneOffset().toString() + "")
        // A versionCode of -1 means it has not been loaded yet, so the first request reads it from
        // AppInfo and stores it. With version name 2.1 and code 45, the header is 2.1.45.
        builder.addHeader("clientVersion", runtimeCache.getVersionName2(context) + "." + (if (runtimeCache.versionCode == -1)
                AppInfo.getVersionCode(context).also { runtimeCache.versionCode = it } else runtimeCache.versionCode))
        builder.addHeader("clientInfo", runtimeCache.getDeviceInfo(context))
        builder.addHeader("country", parameter.country)
        builder.addHeader("currency", parameter.currency)
        builder.addHeader("lang", parameter.lang)
        // An empty cached channel triggers a lookup of the SS_CHANNEL meta-data in the manifest. A
        // missing or empty value becomes "default", so the cache is filled after the first
        // request.
        if (TextUtils.isEmpty(runtimeCache.storeChannel)) {
            val appInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val channel = appInfo.metaData.get("SS_CHANNEL")?.toString()
            runtimeCache.storeChannel = if (TextUtils.isEmpty(channel)) "default" else channel!!
        }
        builder.addHeader("storeChannel", runtimeCache.storeChannel)
        builder.addHeader("deviceId", runtimeCache.getAndroidId(context))
        builder.addHeader("appMetricaDeviceID", runtimeCache.getAppMetricaDeviceId(context))
        builder.addHeader("originalKochavaDeviceId", runtimeCache.getKochavaDeviceId(context))
        builder.addHeader("czw_ur", runtimeCache.czwUr)
        builder.addHeader("czw_ac", runtimeCache.czwAc)

        // Install-time UTM values go out with an install_ prefix, and the values in utmTimeParams
        // go out with an ad_ prefix. Each key is sent only when it is present in its map, and a
        // null map sends none.
        runtimeCache.utmParams?.let { map ->
            map["utm_source"]?.toString()?.let { builder.addHeader("install_utm_source", it) }
            map["utm_medium"]?.toString()?.let { builder.addHeader("install_utm_medium", it) }
            map["utm_campaign"]?.toString()?.let { builder.addHeader("install_utm_campaign", it) }
            map["utm_term"]?.toString()?.let { builder.addHeader("install_utm_term", it) }
            map["utm_content"]?.toString()?.let { builder.addHeader("install_utm_content", it) }
            map["utm_storage_time"]?.toString()?.let { builder.addHeader("install_utm_storage_time", it) }
        }

        runtimeCache.utmTimeParams?.let { map ->
            map["utm_source"]?.toString()?.let { builder.addHeader("ad_utm_source", it) }
            map["utm_medium"]?.toString()?.let { builder.addHeader("ad_utm_medium", it) }
            map["utm_campaign"]?.toString()?.let { builder.addHeader("ad_utm_campaign", it) }
            map["utm_term"]?.toString()?.let { builder.addHeader("ad_utm_term", it) }
            map["utm_content"]?.toString()?.let { builder.addHeader("ad_utm_content", it) }
            map["utm_storage_time"]?.toString()?.let { builder.addHeader("ad_utm_storage_time", it) }
        }

        // The request carrying all the added headers replaces the original for later interceptors
        // and the network call.
        return chain.proceed(builder.build())
    }
}
