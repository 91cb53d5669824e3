/*
 * Lazily builds a second shared ServiceApi whose client keeps responses in a 10 MiB disk cache.
 * InterceptorCacheNoNet, InterceptorConfig and LogInterceptor run, in that order, as application
 * interceptors before the cache is consulted. InterceptorCache runs as a network interceptor only
 * on calls that actually reach the server, and it marks each server response as cacheable for an
 * hour before the cache stores it. This client has its own singleton and 10-second timeouts,
 * separate from RetorfitTools.
 */
package com.valrenor.shopsave.utils.net

import android.content.Context
import app.log.DebugLog
import app.network.LogInterceptor
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCacheTest
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RetorfitToolsCache {
    private fun iniRetorfit(context: Context): Retrofit {
        val mOkHttpClient = OkHttpClient().newBuilder()
            .addNetworkInterceptor(InterceptorCache())
            .addInterceptor(InterceptorCacheNoNet(context))
            .addInterceptor(InterceptorConfig(context))
            .addInterceptor(LogInterceptor(context))
            .cache(Cache(context.cacheDir, 1024L * 1024 * 10))
            .retryOnConnectionFailure(true)
            .readTimeout(TIME, TimeUnit.SECONDS)
            .connectTimeout(TIME, TimeUnit.SECONDS)
            .writeTimeout(TIME, TimeUnit.SECONDS)
            .build()
        // The base URL is chosen in the same way as in RetorfitTools and is fixed once the
        // instance has been built.
        val baseUrl:String= if (DebugLog.loggingEnabled){
            AppRuntimeCacheTest.getInstance().getApi(context)
        }else{
            "https://api.retail-app.example/operationManagement/"
        }
        val retrofit = Retrofit.Builder()
            .client(mOkHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(DataConverterFactory(context))//json自动转实体类
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return retrofit
    }

    private fun getSA(context: Context): ServiceApi {
        return iniRetorfit(context).create(ServiceApi::class.java!!)!!
    }

    companion object {
        private var mCacheTime=60*60 //默认缓存一小时

        private const val TIME: Long = 10
        @Volatile
        private var instance: ServiceApi? = null

        fun getInstance(context: Context,cacheTime: Int=0): ServiceApi {
            // Every call overwrites mCacheTime, even after the instance exists, so a call that
            // gives no cacheTime sets it to 0.
            mCacheTime=cacheTime
            if (instance == null) {
                synchronized(this) {
                    // The double-checked lock on the volatile field makes sure only one client is
                    // built when several threads call getInstance at the same time.
                    if (instance == null) instance = RetorfitToolsCache().getSA(context)
                }
            }
            return instance!!
        }
    }
}
