/*
 * Lazily creates a shared ServiceApi that points at a fixed console base URL. It uses the same
 * header and logging interceptors and the same 15-second timeouts as RetorfitTools. This instance
 * is held in its own companion object, apart from the other clients. Only the Context from the
 * first getInstance call reaches HeaderInterceptor, LogInterceptor and DataConverterFactory.
 */
package com.valrenor.shopsave.utils.net

import android.content.Context
import app.network.LogInterceptor
import app.network.HeaderInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RetorfitToolsGZ {
    private fun initRetrofit(context: Context): Retrofit {
        val mOkHttpClient = OkHttpClient().newBuilder()
            .retryOnConnectionFailure(true)
            .readTimeout(TIME, TimeUnit.SECONDS)
            .connectTimeout(TIME, TimeUnit.SECONDS)
            .writeTimeout(TIME, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptor(context))
            .addInterceptor(LogInterceptor(context))
            .build()
        val retrofit = Retrofit.Builder()
            .client(mOkHttpClient)
            .baseUrl("https://console.retail-console.example/systemServer/")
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
            if (instance == null) {
                synchronized(this) {
                    // The second check inside the lock stops a thread that waited on the lock from
                    // replacing an instance that another thread has just built.
                    if (instance == null) {
                        instance = RetorfitToolsGZ().getSA(context)
                    }
                }
            }
            return instance!!
        }
    }
}
