/*
 * Retrofit response converter that decrypts the body with AesUtil and parses the plaintext into
 * BaseData of the declared type. If that parse throws, it parses again as BaseData<Any> and casts
 * the result.
 */
package com.valrenor.shopsave.utils.net

import com.valrenor.shopsave.utils.Jlog
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter

class BodyConverterResponse<T>(
    private val gson: Gson,
    val adapter: TypeAdapter<T>,
    var type: Type,
    val ann: Array<Annotation>
) : Converter<ResponseBody, BaseData<T>> {
    private val TAG = "BodyConverterResponse"

    override fun convert(value: ResponseBody): BaseData<T> {
        Jlog.i(
            TAG,
            "-↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓- Response -↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓-"
        )
        // value.string() reads the whole body. A body that fails to decrypt is handed to Gson
        // unchanged.
        val decrypt = AesUtil.decrypt(value.string())
        return try {
            Jlog.i(TAG, "Response Decrypted -> decrypt: $decrypt")
            // If the method has no annotations, ann[0] throws, which sends control to the fallback
            // parse.
            val annotation = ann[0]
            Jlog.i(TAG, "Response API ->" + annotation)
            return gson.fromJson(decrypt, type) as BaseData<T>
        } catch (e: java.lang.Exception) {
            Jlog.e(TAG, "数据处理失败(local):$decrypt", e)
            val fallbackType = object : TypeToken<BaseData<Any>>() {}.type
            return gson.fromJson(decrypt, fallbackType) as BaseData<T>
        }
    }
}
