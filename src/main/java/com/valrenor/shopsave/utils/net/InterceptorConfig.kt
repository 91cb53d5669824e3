/*
 * Rebuilds each outgoing request from the original one and forwards it down the chain. It adds
 * fixed headers read from AppRuntimeCache and SharedPrefsUtil, then optional install and ad UTM
 * headers. The interceptor keeps no state of its own, so every value is read again from the shared
 * runtime cache on each call. In RetorfitToolsCache it is registered after InterceptorCacheNoNet
 * and before LogInterceptor, so it sees requests that have already passed the no-network step.
 */
package com.valrenor.shopsave.utils.net

import android.content.Context
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import unnamed.SharedPrefsUtil

/**
 * Adds identity, locale and attribution headers to every request. It is added before
 * LogInterceptor in each client, so LogInterceptor receives the request with these headers.
 */
class InterceptorConfig(private val context: Context) : Interceptor {

    private val TAG = "ConfigInterceptor"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val cache = AppRuntimeCache.getInstance()
        val requestParameter = cache.getRequestParameter(context)
        val tolen = SharedPrefsUtil.getUserToken(context)
        val original = chain.request()
        val requestBuilder = original.newBuilder()
        // addHeader appends rather than replaces, so if the original request already carries one
        // of these names, both values are sent.
        requestBuilder.addHeader("token", tolen)
            .addHeader("deviceType", "android")
            .addHeader("tz", cache.getTimeRawOffset().toString()+"")
            .addHeader("clientVersion", cache.getVersionName(context) + "." + cache.getVersionCode(context))
            .addHeader("clientInfo", cache.getPhoneData(context))
            .addHeader("country", requestParameter.country)
            .addHeader("currency", requestParameter.currency)
            .addHeader("lang", requestParameter.lang)
            .addHeader("storeChannel", cache.getAppChannel(context))
            .addHeader("deviceId", cache.getDeviceId(context))
            .addHeader("appMetricaDeviceID", cache.getappMetricaDeviceID(context))
            .addHeader("originalKochavaDeviceId",cache.getKochavaDeviceID(context))
            .addHeader("czw_ur",cache.getCzwUr())
            .addHeader("czw_ac",cache.getCzwAc())

        // installUtm may be null, and any key may be missing. Each header is added only when its
        // value is present, and toString is used on that value, so a numeric 3 is sent as "3".
        val installUtm = cache.installUtm
        installUtm?.get("utm_source")?.let { requestBuilder.addHeader("install_utm_source", it.toString()) }
        installUtm?.get("utm_medium")?.let { requestBuilder.addHeader("install_utm_medium", it.toString()) }
        installUtm?.get("utm_campaign")?.let { requestBuilder.addHeader("install_utm_campaign", it.toString()) }
        installUtm?.get("utm_term")?.let { requestBuilder.addHeader("install_utm_term", it.toString()) }
        installUtm?.get("utm_content")?.let { requestBuilder.addHeader("install_utm_content", it.toString()) }
        installUtm?.get("utm_storage_time")?.let { requestBuilder.addHeader("install_utm_storage_time", it.toString()) }

        // The same six keys are read from adUtm, but with an ad_ prefix, so both the install set
        // and the ad set can appear on one request without clashing.
        val adUtm=cache.adUtm
        adUtm?.get("utm_source")?.let { requestBuilder.addHeader("ad_utm_source", it.toString()) }
        adUtm?.get("utm_medium")?.let { requestBuilder.addHeader("ad_utm_medium", it.toString()) }
        adUtm?.get("utm_campaign")?.let { requestBuilder.addHeader("ad_utm_campaign", it.toString()) }
        adUtm?.get("utm_term")?.let { requestBuilder.addHeader("ad_utm_term", it.toString()) }
        adUtm?.get("utm_content")?.let { requestBuilder.addHeader("ad_utm_content", it.toString()) }
        adUtm?.get("utm_storage_time")?.let { requestBuilder.addHeader("ad_utm_storage_time", it.toString()) }
        val request = requestBuilder.build()
        // The chain's response is returned as it is, because this interceptor only changes the
        // request.
        return chain.proceed(request)
    }
}
