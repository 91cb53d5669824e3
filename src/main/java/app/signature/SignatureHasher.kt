/*
 * Computes a Base64 SHA1 fingerprint of each signing certificate the package manager reports for
 * the running app and joins them with colons. It returns an empty string if the package or the
 * algorithm cannot be found.
 */
package app.signature

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.jvm.JvmStatic

/**
 * 签名校验工具类
 */
object SignatureHasher {
    /**
     * 获取应用签名的SHA1散列值
     *
     * @param ctx Context
     * @return SHA1散列值，失败返回空字符串
     */
    @JvmStatic
    fun getSignatureHash(ctx: Context): String {
        try {
            val info: PackageInfo = ctx.packageManager.getPackageInfo(
                ctx.packageName, PackageManager.GET_SIGNATURES
            )
            val signs: Array<Signature> = info.signatures
            val sb = StringBuilder()
            val sha = MessageDigest.getInstance("SHA1")
            for (sign in signs) {
                sha.update(sign.toByteArray())
                // digest() also resets the MessageDigest, so each signature is hashed on its own
                // rather than chained onto the previous one.
                val hash = sha.digest()
                //如果你想要用字符串比较,记得去掉换行符,否则比较不通过(这个不是必须的,不写也不影响方法的正常使用，但是如果你用指定字符串比较就必须删掉去前后空格等操作,保证比字符串比较的是一模一样的)
                sb.append(Base64.encodeToString(hash, Base64.DEFAULT)).append(":")
            }
            // Drops the trailing colon. With no signatures the builder stays empty and an empty
            // string is returned.
            if (sb.isNotEmpty()) {
                sb.setLength(sb.length - 1)
            }
            return sb.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }
    }
}
