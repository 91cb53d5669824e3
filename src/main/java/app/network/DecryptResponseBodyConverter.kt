/*
 * Retrofit response converter that reads the body, decrypts it with the same cipher settings
 * AesUtil uses for requests, and parses the resulting JSON with Gson into BaseData. If decryption
 * fails, the raw body text is parsed instead.
 */
package app.network

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import app.log.DebugLog
import com.valrenor.shopsave.bean.BaseData
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.Type
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 解密响应体后用 Gson 解析为 BaseData，解析失败时按 BaseData<Any> 重新解析
 */
class DecryptResponseBodyConverter<T>(
    private val gson: Gson,
    adapter: TypeAdapter<T>,
    private var type: Type,
    private val annotations: Array<Annotation>
) : Converter<ResponseBody, BaseData<Any>> {
    private val tag = "BodyConverterResponse"

    override fun convert(value: ResponseBody): BaseData<Any>? {
        DebugLog.logInfo(tag, "-↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓- Response -↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓--↓-")
        // string() consumes the body, so it cannot be read a second time.
        val encryptStr = value.string()
        // An empty body skips the cipher and only logs an error.
        val decrypt = if (TextUtils.isEmpty(encryptStr)) {
            DebugLog.logError("AesUtil", "解密失败 sSrc为空")
            ""
        } else {
            try {
                val sKey = "YOUR_AES_KEY_16B"
                val algorithm = "AES/CBC/PKCS7Padding"
                val raw: ByteArray = sKey.toByteArray()
                val skeySpec = SecretKeySpec(raw, "AES")
                val cipher: Cipher = Cipher.getInstance(algorithm)
                val iv: IvParameterSpec = IvParameterSpec(ByteArray(16))
                if (algorithm.contains("CBC")) {
                    cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
                } else {
                    cipher.init(Cipher.DECRYPT_MODE, skeySpec)
                }
                // The text is Base64-decoded before decryption, undoing the Base64 encoding
                // AesUtil.encrypt applies after encrypting.
                val cipherBytes: ByteArray = Base64.decode(encryptStr, Base64.DEFAULT)
                val decryptedBytes: ByteArray = cipher.doFinal(cipherBytes)
                String(decryptedBytes)
            } catch (e: Exception) {
                DebugLog.logError("AesUtil", "解密失败 sSrc：$encryptStr")
                // On any failure, such as a body that is not Base64, the raw text is parsed
                // instead, so a response sent as plain JSON can still be read.
                encryptStr
            }
        }
        var baseData: BaseData<Any>?
        try {
            DebugLog.logInfo(tag, "Response Decrypted -> decrypt: $decrypt")
            // The first annotation is read only for logging; with no annotations the index throws,
            // and the catch below handles it.
            val annotation = annotations[0]
            DebugLog.logInfo(tag, "Response API ->$annotation")
            // Parses with the type given at construction.
            baseData = gson.fromJson(decrypt, type)
        } catch (e: Exception) {
            if (DebugLog.loggingEnabled) {
                Log.e(tag, "数据处理失败(local):$decrypt", e)
            }
            // This second parse is not wrapped, so its exception propagates out of convert.
            baseData = gson.fromJson(decrypt, BaseDataTypeToken().type)
        }
        return baseData
    }
}
