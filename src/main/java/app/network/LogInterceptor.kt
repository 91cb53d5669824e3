package app.network

import android.content.Context
import app.log.DebugLog
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Logs each outgoing request and hands the response on with its body fully buffered in memory.
 */
internal class LogInterceptor(context: Context, token: String = "") : Interceptor {
    private val tag = "LogInterceptor"
    override fun intercept(chain: Interceptor.Chain): Response {

        DebugLog.logInfo(tag, "${chain.request()}")

        val response: Response = chain.proceed(chain.request())

        // The body can only be read once, so the response is rebuilt with a copy of it.
        val oldBody = response.body
        val mediaType: MediaType? = oldBody?.contentType()
        // bytes() reads the entire body and closes the original, so large or streamed responses
        // are held in memory here.
        val responseBytes = oldBody!!.bytes()

        val body = responseBytes.toResponseBody(mediaType)
        return response.newBuilder()
            .body(body)
            .build()
    }
}
