/*
 * Retrofit request converter. A Map or List body is turned into JSON by the shared Gson, encrypted
 * with AesUtil, and sent as the ciphertext under the JSON media type. Any other body is logged as
 * an error and sent as its plain toString text.
 */
package com.valrenor.shopsave.utils.net

import android.content.Context

import com.valrenor.shopsave.utils.Jlog
import com.google.gson.Gson
import com.google.gson.TypeAdapter

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Converter

class BodyConverterRequest<T>(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>,
    private val context: Context
) : Converter<T, RequestBody> {
    private val TAG = "BodyConverterRequest"
    private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()

    override fun convert(value: T): RequestBody {
        // Kotlin lists are java.util.List at runtime, so both Kotlin and Java lists pass this
        // check.
        if (value is Map<*, *> || value is java.util.List<*>) {
            val json = GsonUtils.INSTANCE.toJson(value)
            val resultAES = AesUtil.encrypt(json)
            Jlog.i(TAG, "请求参数->" + " 未加密：" + json)
            return resultAES.toRequestBody(MEDIA_TYPE)
        } else {
            Jlog.e(TAG, "错误的post请求参数  Request -> $value")
            return value.toString().toRequestBody(MEDIA_TYPE)
        }
    }
}
