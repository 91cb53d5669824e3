/*
 * Lazily builds one process-wide ServiceApi through Retrofit. Its OkHttp client adds headers and
 * logging and retries on connection failure. Bodies are converted by DataConverterFactory, and
 * calls return RxJava2 types. Only the Context from the first getInstance call reaches the
 * interceptors and the converter; contexts passed in later calls are ignored.
 */
package com.valrenor.shopsave.utils.net

import android.content.Context
import app.log.DebugLog
import app.network.LogInterceptor
import app.network.HeaderInterceptor
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCacheTest
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RetorfitTools {
    private fun initRetrofit(context: Context): Retrofit {
        // Interceptors run in the order added: headers first, then LogInterceptor. Each timeout is
        // TIME, 15 seconds.
        val mOkHttpClient = OkHttpClient().newBuilder()
            .retryOnConnectionFailure(true)
            .readTimeout(TIME, TimeUnit.SECONDS)
            .connectTimeout(TIME, TimeUnit.SECONDS)
            .writeTimeout(TIME, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptor(context))
            .addInterceptor(LogInterceptor(context))
            .build()
        // The debug address is read once, when the client is built. The instance is cached, so
        // changing DebugLog.loggingEnabled later does not move it to the other base URL.
        val baseUrl:String= if (DebugLog.loggingEnabled){
            AppRuntimeCacheTest.getInstance().getApi(context)
        }else{
          "https://api.retail-app.example/operationManagement/"
        }
        // Retrofit rejects a base URL whose path does not end in "/", so the address returned by
        // getApi must end with "/" too.
        val retrofit = Retrofit.Builder()
            .client(mOkHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(DataConverterFactory(context))//json自动转实体类
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return retrofit
    }

    private fun getSA(context: Context): ServiceApi {
        return initRetrofit(context).create(ServiceApi::class.java!!)!!
    }

    companion object {
        private const val TIME: Long = 15
        @Volatile
        private var instance: ServiceApi? = null

        fun getInstance(context: Context): ServiceApi {
            // The outer null check skips locking once the instance exists. The inner check stops
            // two threads that both saw null from building two clients.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = RetorfitTools().getSA(context)
                }
            }
            return instance!!
        }
    }
}
