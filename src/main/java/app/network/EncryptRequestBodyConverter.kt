/*
 * Retrofit request converter that serializes map or list arguments to JSON with GsonProvider,
 * encrypts the JSON through AesUtil and sends the Base64 text as the body. Any other value is sent
 * unencrypted as its toString().
 */
package app.network

import android.content.Context
import app.log.DebugLog
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter

class EncryptRequestBodyConverter<T> constructor(
    gson: Gson,
    adapter: TypeAdapter<T>,
    context: Context
) : Converter<Any, RequestBody> {
    private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaTypeOrNull()
    private val tag = "BodyConverterRequest"

    // 解析输入数据，并转化为RequestBody
    override fun convert(value: Any): RequestBody? {
        return when (value) {
            is MutableMap<*, *>,
            is Map<*, *>,
            is List<*> -> {
                val json = GsonProvider.INSTANCE.toJson(value)
                // If encryption fails, AesUtil returns the JSON unchanged, so the request goes out
                // as plain JSON.
                val sendBodyStr = AesUtil.encrypt(json)
                // Only the unencrypted JSON is logged, not the body actually sent.
                DebugLog.logInfo(tag,"请求参数-> 未加密：$json")
                return sendBodyStr.toRequestBody(MEDIA_TYPE)
            }
            else -> {
                DebugLog.logError(tag, "错误的post请求参数  Request -> $value")
                // For example, a String argument is sent as it is, neither converted to JSON nor
                // encrypted.
                return value.toString().toRequestBody(MEDIA_TYPE)
            }
        }

    }
}
