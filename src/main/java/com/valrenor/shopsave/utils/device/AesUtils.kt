/*
 * Creates one AES/CBC cipher for encryption and one for decryption when an instance is
 * constructed. Both use the same key bytes and a 16-byte IV, and they are kept in private fields.
 */
package com.valrenor.shopsave.utils.device

import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Aes 工具类
 */
class AesUtils {
    private val CHARSET_NAME = "UTF-8"
    private val AES_NAME = "AES"
    val ALGORITHM = "AES/CBC/PKCS7Padding"
    val key = "passwordpassword"
    /**
     * Kotlin runs property initializers in declaration order. ALGORITHM, key and the name
     * constants above must be declared before these two, or getCipherByType would read them before
     * they are set.
     */
    private val encodeCipher = getCipherByType(Cipher.ENCRYPT_MODE)
    private val decodeCipher = getCipherByType(Cipher.DECRYPT_MODE)

    /**
     * 根据类型获取加密或解密的cipher
     */
    private fun getCipherByType(mode: Int): Cipher {
        val cipher = Cipher.getInstance(ALGORITHM)
        cipher.init(
            mode, SecretKeySpec(
                key.toByteArray(Charset.forName(CHARSET_NAME)),
                AES_NAME
            ),
            IvParameterSpec(ByteArray(16))
        )
        return cipher
    }
}
