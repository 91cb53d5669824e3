/*
 * Builds one shared Retrofit client for ShopApi and hands the same instance to every caller. The
 * OkHttp client adds headers and logging through interceptors, and bodies go through
 * DataConverterFactory with RxJava2 call types.
 */
package app.network

import android.content.Context
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

internal class ApiServiceFactory {
    companion object {
        @Volatile
        private var instance: ShopApi? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is built, and
         * the second check inside the lock stops two threads from both creating it. Only the first
         * caller's context is ever used.
         */
        fun getService(context: Context): ShopApi {
            return instance ?: synchronized(this) {
                instance ?: ApiServiceFactory().createService(context).also { instance = it }
            }
        }
    }

    private fun createService(context: Context): ShopApi {
        val client = OkHttpClient().newBuilder().apply {
            retryOnConnectionFailure(true)
            connectTimeout(15L, TimeUnit.SECONDS)
            writeTimeout(15L, TimeUnit.SECONDS)
            readTimeout(15L, TimeUnit.SECONDS)
            addInterceptor(HeaderInterceptor(context))
            addInterceptor(LogInterceptor(context))
        }.build()

        return Retrofit.Builder().apply {
            client(client)
            baseUrl(System.getProperty("shopsave.api.baseUrl") ?: "https://api.app.example/operationManagement/")
            addConverterFactory(DataConverterFactory(context))
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        }.build().create(ShopApi::class.java)
    }
}
