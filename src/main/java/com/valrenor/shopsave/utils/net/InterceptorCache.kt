package com.valrenor.shopsave.utils.net

import com.valrenor.shopsave.utils.Jlog
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class InterceptorCache : Interceptor {
    private val TAG = "LogInterceptor"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The request is passed on untouched, and only the response that comes back is changed.
        var originalResponse = chain.proceed(chain.request())
        val maxAge = 60 * 60 // 在线缓存在1小时内可读取
        Jlog.i(TAG, "有网时的缓存时间:$maxAge")
        //移除header中Pragma字段
        return originalResponse.newBuilder()
            .header("Cache-Control", "public, max-age=$maxAge")
            .removeHeader("Pragma")
            .build()
    }
}
