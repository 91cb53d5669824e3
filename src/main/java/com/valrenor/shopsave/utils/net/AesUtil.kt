/*
 * Encrypts and decrypts strings with AES (CBC mode by default) and Base64. encrypt turns the UTF-8
 * bytes into ciphertext and then into Base64, and decrypt undoes those steps in reverse order. If
 * anything throws, both functions log the problem and return their input unchanged.
 */
package com.valrenor.shopsave.utils.net

import android.text.TextUtils
import android.util.Base64

import com.valrenor.shopsave.utils.Jlog

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 *  AES加密/解密
 *
 */
object AesUtil {

    // 加密
    fun encrypt(
        sSrc: String,
        algorithm: String = ALGORITHM,
        sKey: String = SKEY
    ): String {
        return try {
            val cipher = Cipher.getInstance(algorithm)
            val raw = sKey.toByteArray()
            // AES accepts only 16-, 24- or 32-byte keys. A key of any other byte length makes
            // cipher.init throw, which leads to the catch below.
            val skeySpec = SecretKeySpec(raw, "AES")
            // The same fixed 16-byte IV, one AES block, is used for both directions, so the same
            // text and key always give the same ciphertext.
            val iv = IvParameterSpec(ByteArray(16))
            // Only CBC transformations are given the IV; other modes are initialised with the key
            // alone.
            if (algorithm.contains("CBC")) {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv)
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
            }
            val encrypted = cipher.doFinal(sSrc.toByteArray())
            //加密后base64转换
            Base64.encodeToString(encrypted, Base64.DEFAULT)
        } catch (e: Exception) {
            Jlog.e(TAG, "加密失败  sSrc：$sSrc")
            // On failure the plaintext itself is returned, so callers get a string back in every
            // case.
            sSrc
        }
    }

    // 解密
    fun decrypt(
        sSrc: String,
        algorithm: String = ALGORITHM,
        sKey: String = SKEY
    ): String {
        if (TextUtils.isEmpty(sSrc)){
            Jlog.e(TAG, "解密失败 sSrc为空")
            // A null or empty input returns an empty string before any cipher work starts.
            return ""
        }
        return  try {
            val raw = sKey.toByteArray()
            val skeySpec = SecretKeySpec(raw, "AES")
            val cipher = Cipher.getInstance(algorithm)
            val iv = IvParameterSpec(ByteArray(16))
            if (algorithm.contains("CBC")) {
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
            } else {
                cipher.init(Cipher.DECRYPT_MODE, skeySpec)
            }
            // Base64.DEFAULT decoding accepts the line breaks that DEFAULT encoding adds in
            // encrypt.
            val encrypted1: ByteArray = Base64.decode(sSrc, Base64.DEFAULT)
            val original = cipher.doFinal(encrypted1)
            String(original)
        } catch (e: Exception) {
            Jlog.e(TAG, "解密失败 sSrc：$sSrc")
            // Input that cannot be decoded or decrypted is returned exactly as it was received.
            sSrc
        }
    }

    private const val TAG = "AesUtil"
    private const val ALGORITHM = "AES/CBC/PKCS7Padding"
    private const val SKEY = "YOUR_AES_KEY_16B"
    const val IV_bate = "shopsave20201212"
}
