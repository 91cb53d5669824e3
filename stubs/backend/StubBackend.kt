// Backend replacement (stand-in) for the app's server behind app.network.ShopApi: a small HTTP server on
// 127.0.0.1 (JDK com.sun.net.httpserver) speaking the app's protocol (AES/CBC, zero IV, Base64 bodies both
// ways, encrypted or plain query strings, BaseData/BasePageData JSON). State lives in backend.Shop, seeded
// from the class-path resource backend/seed.json. Images it hands out are small solid PNGs it makes itself.
package backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.Deflater
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object StubBackend {
    /** The path the app's default base URL has; every endpoint path is relative to it. */
    const val PATH_PREFIX = "/operationManagement/"
    const val BASE_URL_PROPERTY = "shopsave.api.baseUrl"
    private const val AES_KEY = "YOUR_AES_KEY_16B"

    private var server: HttpServer? = null
    private var baseUrl: String? = null

    /** The state of the running server, for a caller that wants to look at it. */
    @JvmStatic
    var shop: Shop? = null
        private set

    /**
     * Starts the server once per JVM on a free loopback port, points the app at it through the system
     * property shopsave.api.baseUrl and returns that base URL.
     */
    @JvmStatic
    @Synchronized
    fun start(): String {
        baseUrl?.let { return it }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val url = "http://127.0.0.1:${http.address.port}$PATH_PREFIX"
        val state = Shop(JSON.parseObject(readResource("backend/seed.json")), url)
        http.createContext("/") { exchange -> handle(exchange, shop ?: state) }
        http.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-backend").apply { isDaemon = true } }
        // The dispatcher thread takes its daemon flag from the thread that starts it, so a JVM is not kept
        // alive by the server.
        val starter = Thread { http.start() }.apply { isDaemon = true }
        starter.start()
        starter.join()
        server = http
        shop = state
        baseUrl = url
        System.setProperty(BASE_URL_PROPERTY, url)
        return url
    }

    /** Puts the running server's state back to its seed, as a new start would, keeping its address. */
    @JvmStatic
    @Synchronized
    fun reset() {
        baseUrl?.let { shop = Shop(JSON.parseObject(readResource("backend/seed.json")), it) }
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        shop = null
        baseUrl = null
        System.clearProperty(BASE_URL_PROPERTY)
    }

    private fun readResource(name: String): String {
        val stream = StubBackend::class.java.classLoader.getResourceAsStream(name)
            ?: throw IllegalStateException("missing class-path resource $name")
        return stream.use { String(it.readBytes(), Charsets.UTF_8) }
    }

    private fun handle(exchange: HttpExchange, state: Shop) {
        try {
            val rawPath = exchange.requestURI.rawPath
            val path = (if (rawPath.startsWith(PATH_PREFIX)) rawPath.substring(PATH_PREFIX.length) else rawPath).trimStart('/')
            if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", placeholderPng(path))
                return
            }
            if (path.startsWith("h5/")) {
                // The privacy policy, user agreement and other H5 pages under the h5Domain it hands out.
                val title = path.substringAfterLast('/').replaceFirstChar { it.uppercase() }
                send(exchange, 200, "text/html; charset=UTF-8", "<html><head><title>$title</title></head><body><h1>$title</h1></body></html>".toByteArray())
                return
            }
            val query = parseQuery(exchange.requestURI.rawQuery)
            val bodyText = String(exchange.requestBody.readBytes(), Charsets.UTF_8).trim()
            val body: JSONObject = if (bodyText.isEmpty()) JSONObject() else {
                val plain = if (bodyText.startsWith("{") || bodyText.startsWith("[")) bodyText else decrypt(bodyText) ?: bodyText
                val parsed = JSON.parse(plain)
                parsed as? JSONObject ?: JSONObject().fluentPut("list", parsed)
            }
            val request = Shop.Request(exchange.requestMethod, path, query, body) { name ->
                exchange.requestHeaders[name]?.firstOrNull { it.isNotEmpty() } ?: ""
            }
            val reply = state.answer(request)
            val json = JSON.toJSONString(reply)
            send(exchange, 200, "text/plain; charset=UTF-8", encrypt(json).toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            val json = JSONObject().fluentPut("code", 500).fluentPut("success", false)
                .fluentPut("message", "server error: ${e.javaClass.simpleName} ${e.message ?: ""}").toJSONString()
            send(exchange, 200, "text/plain; charset=UTF-8", encrypt(json).toByteArray(Charsets.UTF_8))
        }
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /**
     * The app sends GET parameters either as plain "k=v&k=v" or as the Base64 of that text encrypted
     * (CommonUtils.appendQueryParams). Values are not URL-encoded by the app, so only %XX escapes that
     * OkHttp added (newlines, spaces) are undone and "+" stays "+".
     */
    fun parseQuery(rawQuery: String?): Map<String, String> {
        if (rawQuery.isNullOrEmpty()) return emptyMap()
        val text = percentDecode(rawQuery)
        val plain = decrypt(text)?.takeIf { it.contains('=') } ?: text
        val map = LinkedHashMap<String, String>()
        plain.split('&').forEach { pair ->
            val eq = pair.indexOf('=')
            if (eq > 0) map[pair.substring(0, eq)] = pair.substring(eq + 1)
        }
        return map
    }

    private fun percentDecode(s: String): String {
        if (!s.contains('%')) return s
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < s.length) {
            val c = s[i]
            if (c == '%' && i + 2 < s.length) {
                out.write(s.substring(i + 1, i + 3).toInt(16))
                i += 3
            } else {
                out.write(c.toString().toByteArray(Charsets.UTF_8))
                i++
            }
        }
        return String(out.toByteArray(), Charsets.UTF_8)
    }

    private fun cipher(mode: Int): Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        init(mode, SecretKeySpec(AES_KEY.toByteArray(), "AES"), IvParameterSpec(ByteArray(16)))
    }

    fun encrypt(text: String): String =
        Base64.getMimeEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray(Charsets.UTF_8)))

    /** Null when the text is not the Base64 of an AES block sequence under the app's key. */
    fun decrypt(text: String): String? = try {
        val bytes = Base64.getMimeDecoder().decode(text.trim())
        if (bytes.isEmpty() || bytes.size % 16 != 0) null
        else String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), Charsets.UTF_8)
    } catch (e: Exception) {
        null
    }

    /** A 16x16 PNG of one colour taken from the image path, so different images look different. */
    fun placeholderPng(name: String): ByteArray {
        val hash = name.hashCode()
        val rgb = byteArrayOf((0x40 + (hash and 0x7f)).toByte(), (0x40 + (hash shr 8 and 0x7f)).toByte(), (0x40 + (hash shr 16 and 0x7f)).toByte())
        val size = 16
        val raw = ByteArrayOutputStream()
        repeat(size) {
            raw.write(0)
            repeat(size) { raw.write(rgb) }
        }
        val deflater = Deflater()
        deflater.setInput(raw.toByteArray())
        deflater.finish()
        val compressed = ByteArray(1024)
        val length = deflater.deflate(compressed)
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        data.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, content: ByteArray) {
            data.writeInt(content.size)
            val typed = type.toByteArray() + content
            data.write(typed)
            data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        val header = ByteArrayOutputStream()
        DataOutputStream(header).apply { writeInt(size); writeInt(size); write(byteArrayOf(8, 2, 0, 0, 0)) }
        chunk("IHDR", header.toByteArray())
        chunk("IDAT", compressed.copyOf(length))
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
