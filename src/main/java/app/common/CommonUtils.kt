/*
 * Collects static helpers: a permission check that also consults app ops, Log wrappers gated by
 * Log.isLoggable, GET query building with optional AesUtil encryption, animator padding, a lazily
 * built single-thread executor, Vorbis comment parsing and script injection into a WebView. The
 * Vorbis helpers share one ByteBuffer whose position each read advances, so they must run in
 * header order.
 */
package app.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.util.Log
import app.log.DebugLog
import app.media.VorbisComment
import app.network.AesUtil
import android.webkit.WebView
import org.json.JSONObject
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object CommonUtils {

    /**
     * Returns PERMISSION_DENIED when the runtime permission is denied, and PERMISSION_GRANTED when
     * it maps to no app op, which is always so below API 23. Otherwise it returns
     * PERMISSION_GRANTED only if the op mode is MODE_ALLOWED, and -2 for any other mode.
     */
    @SuppressLint("ObsoleteSdkInt")
    @JvmStatic
    fun checkPermissionOp(context: Context, permission: String): Int {
        val apiVersion = Build.VERSION.SDK_INT

        val pid = Process.myPid()
        val uid = Process.myUid()
        var packageName: String? = context.packageName
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED
        } else {
            val op: String? = (if (apiVersion >= 23) {
                AppOpsManager.permissionToOp(permission)
            } else {
                null
            }) ?:  return PackageManager.PERMISSION_GRANTED

            // A missing package name falls back to the uid's first package, and a uid owning none
            // counts as denied.
            if (packageName == null) {
                val packages = context.packageManager.getPackagesForUid(uid)
                if (packages == null || packages.size <= 0) {
                    return PackageManager.PERMISSION_DENIED
                }
                packageName = packages[0]
            }

            var mode = AppOpsManager.MODE_DEFAULT
            if (apiVersion >= 23) {
                val opManager = context.getSystemService(AppOpsManager::class.java)

                mode = opManager!!.noteProxyOpNoThrow(op!!, packageName!!)
            } else {
                // Without app ops the op counts as ignored
                mode = AppOpsManager.MODE_IGNORED
            }
            // -2: denied by the app op
            return if(mode == AppOpsManager.MODE_ALLOWED) PackageManager.PERMISSION_GRANTED else -2
        }
    }

    /** Logs a verbose message when the tag is loggable at that level. */
    @JvmStatic
    fun logVerbose(tag: String, s: String) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, s)
        }
    }

    /** Logs a warning when the tag is loggable at that level. */
    @JvmStatic
    fun logWarning(tag: String, s: String) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, s)
        }
    }

    /**
     * Joins the entries as key=value pairs with '&', in map order and without URL encoding, then
     * appends '?' plus either the joined text or its AesUtil.encrypt result. For example, "a" with
     * {x=1, y=2} and encrypt false gives "a?x=1&y=2"; a null or empty map returns url unchanged.
     */
    @JvmStatic
    fun appendQueryParams(context: Context,url: String,parameter: Map<String,Any>? = null,encrypt : Boolean = true):String{
        var mergeGetUrl = url
        parameter?.let {
            if(parameter.isNotEmpty()){
                val p = StringBuilder()
                var index = 0
                parameter.entries.forEach { entry ->
                    ++index
                    p.append(entry.key).append("=" + entry.value)
                    if(parameter.size != index){
                        p.append("&")
                    }
                }
                DebugLog.logInfo("mergeGetUrl", "$url       parameter："+p)
                if(encrypt){
                    mergeGetUrl += "?" + AesUtil.encrypt(p.toString())
                }else{
                    mergeGetUrl += "?" + p
                }
            }
        }
        return mergeGetUrl
    }

    /**
     * Pads the set to its longest child by inserting, at index 0 of the caller's list, a 0-to-0
     * animator lasting the maximum startDelay + duration. For example, children ending at 300 ms
     * and at 200+300 ms give a 500 ms filler.
     */
    @JvmStatic
    fun playAnimatorsTogether(animatorSet: AnimatorSet, animators: MutableList<Animator>) {
        // 获取最长时间
        var animatorSetDuration = 0L
        for (i in 0 until animators.size) {
            val animator = animators[i]
            animatorSetDuration = Math.max(
                animatorSetDuration,
                animator.startDelay + animator.duration
            )
        }
        // 在第一个添加一个空的Animator，增加播放时长，到animatorSetDuration长
        val anim: ValueAnimator = ValueAnimator.ofInt(0, 0)
        anim.setDuration(animatorSetDuration)
        animators.add(0, anim)

        // 一起播放
        animatorSet.playTogether(animators)
    }

    @JvmField
    var executor : ThreadPoolExecutor? = null

    /**
     * One core and one max thread with an unbounded queue run tasks one at a time in submission
     * order. After 10 s idle the thread exits, and the next task starts a new one.
     */
    @JvmStatic
    fun getExecutor(): Executor {
        if (executor == null){
            executor = ThreadPoolExecutor(
                1,1,
                10, TimeUnit.SECONDS,
                LinkedBlockingQueue(),
                Executors.defaultThreadFactory()
            ).apply {
                allowCoreThreadTimeOut(true)
            }
        }
        return executor!!
    }

    @JvmStatic
    fun logDebug(message: String) {
        if (Log.isLoggable("Ads", Log.DEBUG)) {
            Log.d("Ads", message)
        }
    }

    /**
     * With hasMetadataHeader, the 7-byte prefix is checked first. The rest is read little-endian:
     * a length-prefixed vendor string, an unsigned 32-bit count, then that many length-prefixed
     * UTF-8 comments. With hasFramingBit, the next byte's low bit must be 1, or IOException is
     * thrown.
     */
    @JvmStatic
    fun readVorbisCommentHeader(
        reader: ByteBuffer, hasMetadataHeader: Boolean, hasFramingBit: Boolean
    ): VorbisComment {
        if (hasMetadataHeader) {
            checkVorbisHeader(HEADER_TYPE_COMMENT, reader, false)
        }

        reader.order(ByteOrder.LITTLE_ENDIAN)
        val vendor = readString(reader, reader.int)

        val listLength = reader.int.toLong() and 0xFFFFFFFFL
        val comments = arrayOfNulls<String>(listLength.toInt())
        for (i in comments.indices) {
            val commentLength: Int = reader.int
            comments[i] = readString(reader, commentLength)
        }

        if (hasFramingBit && readUnsignedByte(reader) and 0x01 == 0) {
            throw IOException("framing bit expected to be set")
        }

        return VorbisComment(vendor, comments)
    }

    private const val HEADER_TYPE_COMMENT = 0x03

    /**
     * If fewer bytes remain than length, get throws BufferUnderflowException.
     */
    private fun readString(reader: ByteBuffer, length: Int): String {
        val bytes = ByteArray(length)
        reader.get(bytes)
        return String(bytes, Charsets.UTF_8)
    }

    /**
     * The mask makes byte 0xFF read as 255, not -1.
     */
    private fun readUnsignedByte(reader: ByteBuffer): Int = reader.get().toInt() and 0xFF

    /**
     * A null message is concatenated as the text "null".
     */
    @JvmStatic
    fun sendFormattedMessage(webView: WebView, mTag: String, message: String?) {
        webView.evaluateJavascript(mTag + message, null)
    }

    @JvmStatic
    fun dispatchAfmaEvent(webView: WebView, eventName: String, params: JSONObject) {
        val eventData = params.toString()
        // The empty-function fallback keeps the call harmless when the page defines no
        // window.AFMA_ReceiveMessage.
        val js = "(window.AFMA_ReceiveMessage || function() {})('$eventName',$eventData);"
        logDebug("Dispatching AFMA event: $js")
        webView.evaluateJavascript(js, null)
    }

    /**
     * Expects at least 7 bytes: a type byte, then ASCII "vorbis". A mismatch returns false if
     * isQuiet and throws IOException otherwise. Bytes read before a mismatch stay consumed,
     * because the && chain stops at the first differing byte.
     */
    @JvmStatic
    fun checkVorbisHeader(headerType: Int, reader: ByteBuffer?, isQuiet: Boolean): Boolean {
        if (reader!!.remaining() < 7) {
            if (isQuiet) {
                return false
            }
            throw IOException(
                "too short header: " + reader.remaining()
            )
        }
        if (readUnsignedByte(reader) != headerType) {
            if (isQuiet) {
                return false
            }
            throw IOException("expected header type " + Integer.toHexString(headerType))
        }
        if (readUnsignedByte(reader) == 'v'.code && readUnsignedByte(reader) == 'o'.code && readUnsignedByte(reader) == 'r'.code && readUnsignedByte(reader) == 'b'.code && readUnsignedByte(reader) == 'i'.code && readUnsignedByte(reader) == 's'.code) {
            return true
        }
        if (isQuiet) {
            return false
        }
        throw IOException("expected characters 'vorbis'")
    }

    /**
     * Returns the number of bits needed to represent the given integer `value`. The
     * leading '1' bit is specified as being inclusive, while high zeros don't matter.
     *
     * For example, to represent 6, 3 bits are needed with binary number '110'.
     */
    @JvmStatic
    fun bitLength(value: Int): Int {
        var result = 0
        var value = value
        // Zero and negative values return 0. For example, 8 (1000) shifts four times to reach 0,
        // giving 4.
        while (value > 0) {
            result++
            value = value ushr 1
        }
        return result
    }
}
