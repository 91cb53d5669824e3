/*
 * Encrypts a string with a symmetric cipher and returns the ciphertext as Base64 text.
 * EncryptRequestBodyConverter calls it for request bodies, and DecryptResponseBodyConverter undoes
 * the same steps with the same algorithm and key settings.
 */
package app.network

import android.util.Base64
import app.log.DebugLog
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesUtil {

    /**
     * AES 加密后做 Base64 编码，失败时返回原文
     */
    fun encrypt(
        sSrc: String,
        algorithm: String = "AES/CBC/PKCS7Padding",
        sKey: String = "YOUR_AES_KEY_16B"
    ): String {
        var result = sSrc
        try {
            val raw: ByteArray = sKey.toByteArray()
            val skeySpec = SecretKeySpec(raw, "AES")
            val iv: IvParameterSpec = IvParameterSpec(ByteArray(16))
            val cipher: Cipher = Cipher.getInstance(algorithm)
            // An IV is passed only for CBC transformations; modes that take no IV, such as ECB,
            // are given the key alone.
            if (algorithm.contains("CBC")) {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv)
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
            }
            // Kotlin's toByteArray uses UTF-8, matching the String(bytes) decoding on the response
            // side.
            val bytes: ByteArray = cipher.doFinal(sSrc.toByteArray())
            // Base64.DEFAULT inserts line breaks, so the result can contain newlines.
            result = Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (e: Exception) {
            DebugLog.logError("AesUtil", "加密失败  sSrc：$sSrc")
        }
        return result
    }

}
