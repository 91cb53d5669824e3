// Backend replacement (stand-in), endpoints for the app start, links, pushes, H5 and sharing: routes of backend.Shop, over its state.
package backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.WeakHashMap

internal fun Shop.shellRoutes(): Map<String, (Shop.Request) -> Any?> = mapOf(
    // links: short links, what a short link opens, cv (conversion) ids, store promotion links, ad campaigns
    "link/generateShortLink" to { r -> shortLink(r.param("sourceLink")) },
    "link/getShortLinkDeepJump" to { r -> shortLinkJump(r) },
    "link/generateCvParam" to { r -> generateCv(r) },
    "link/generateAliExpressLink" to { r -> promotionLink(r) },
    "adJump/getAdJump" to { r -> adJump(r) },
    // sharing
    "system/getDynamicShareContent" to { r -> dynamicShareContent(r) },
    "dict/getUserShareContent" to { r -> userShareContent(r) },
    // reward activities (H5 pages)
    "dict/getActivityAward" to { _ -> shell.activities.map { obj("activityTitle" to it.getString("title"), "jumpLink" to baseUrlOf() + "h5/reward/" + it.getLongValue("id")) } },
    // gold-coin tasks
    "userPoint/addPoint" to { r -> addPoint(r, r.param("type") ?: "") },
    "userPoint/addCouponPointCard" to { r -> addPoint(r, "couponCard") }
)

/** State of the shell routes, one per Shop (created on first use, after the Shop is built). */
internal class ShellState(val seed: JSONObject) {
    val activities = seed.getJSONArray("activities").map { it as JSONObject }
    val adJumps = seed.getJSONArray("adJumps").map { it as JSONObject }
    val pointTasks: JSONObject = seed.getJSONObject("pointTasks")
    val texts: JSONObject = seed.getJSONObject("share")
    /** Short link key -> the long link it stands for, and how often it was opened. */
    val shortLinks = LinkedHashMap<String, String>()
    val shortLinkOpens = HashMap<String, Int>()
    /** Conversion (cv) records and promotion links handed out. */
    val conversions = ArrayList<JSONObject>()
    val promotionLinks = ArrayList<JSONObject>()
    /** Gold-coin ledger: one entry per finished task. */
    val pointLog = ArrayList<JSONObject>()
}

private val shellStates = WeakHashMap<Shop, ShellState>()

internal val Shop.shell: ShellState
    get() = synchronized(shellStates) {
        shellStates.getOrPut(this) {
            val stream = ShellState::class.java.classLoader.getResourceAsStream("backend/seed_shell.json")
                ?: throw IllegalStateException("missing class-path resource backend/seed_shell.json")
            ShellState(JSON.parseObject(stream.use { String(it.readBytes(), Charsets.UTF_8) }))
        }
    }

/** The base URL the server was started with (images and H5 pages hang below it). */
internal fun Shop.baseUrlOf() = image("_").removeSuffix("img/_.png")

internal const val SHORT_LINK_HOST = "https://www.shop.example/s/"
internal const val PROMOTION_LINK_HOST = "https://s.click.shop.example/e/"

/** A new short link for [source]; the same long link always gets the same key. */
internal fun Shop.shortLink(source: String?): String {
    if (source.isNullOrBlank()) throw Shop.ApiError(1001, "sourceLink is empty")
    val key = shell.shortLinks.entries.firstOrNull { it.value == source }?.key
        ?: java.lang.Long.toString(ids.incrementAndGet(), 36).also { shell.shortLinks[it] = source }
    return SHORT_LINK_HOST + key
}

/** The query parameters of a link ("a=1&b=2" after the '?'). */
internal fun queryOf(link: String): Map<String, String> =
    link.substringAfter('?', "").split('&').filter { it.contains('=') }
        .associate { it.substringBefore('=') to it.substringAfter('=') }

internal fun Shop.jumpOf(jumpType: Int, pageId: String = "", gp1: String = "", productId: String = "", link: String = "", czwUr: String = "", czwAc: String = "") =
    obj("jumpType" to jumpType, "pageId" to pageId, "gp1" to gp1, "gp2" to "", "productId" to productId, "productsId" to "",
        "link" to link, "needOpenApp" to false, "czw_ur" to czwUr, "czw_ac" to czwAc, "sourceRegionType" to 0, "pointReciprocalType" to 0)

/**
 * What a shared link opens in the app: the H5 pages the share sheet links to map to their screens
 * (store product, shop product, partner store, deal, the app's home); anything else opens as a web page.
 * The sharer (af) and its invite code (ac) travel along as czw_ur / czw_ac.
 */
internal fun Shop.jumpForLink(link: String): JSONObject {
    val q = queryOf(link)
    val id = q["id"] ?: ""
    val af = q["af"] ?: q["userId"] ?: ""
    val ac = q["code"] ?: ""
    return when {
        link.contains("/h5/goods") && id.isNotEmpty() -> jumpOf(1, productId = id, czwUr = af, czwAc = ac)
        link.contains("/h5/details") && id.isNotEmpty() -> jumpOf(4, "40", id, czwUr = af, czwAc = ac)
        link.contains("/h5/adminShop") && !q["campaignId"].isNullOrEmpty() -> jumpOf(4, "33", q["campaignId"]!!, czwUr = af, czwAc = ac)
        link.contains("/h5/dealsShop") && id.isNotEmpty() -> jumpOf(4, "35", id, czwUr = af, czwAc = ac)
        link.contains("/h5/downApp") -> jumpOf(4, "4", czwUr = af, czwAc = ac)
        else -> jumpOf(2, link = link, czwUr = af, czwAc = ac)
    }
}

internal fun Shop.shortLinkJump(r: Shop.Request): JSONObject {
    val key = (r.param("shortKey") ?: "").trim()
    val source = shell.shortLinks[key] ?: throw Shop.ApiError(1002, "short link not found")
    shell.shortLinkOpens[key] = (shell.shortLinkOpens[key] ?: 0) + 1
    return jumpForLink(source)
}

/** A cv id for a product, promotion link or store link share (a store's carries neither), kept with who asked for it. */
internal fun Shop.generateCv(r: Shop.Request): Long {
    val productId = r.long("productId", -1)
    val promoLink = r.param("promoLink") ?: ""
    if (productId > 0) product(productId)
    val id = ids.incrementAndGet()
    shell.conversions.add(obj("id" to id, "userId" to userOf(r)?.getLongValue("id"), "af2" to r.long("af2"), "productId" to productId,
        "promoLink" to promoLink, "shopType" to r.int("shopType"), "aeFlag" to r.int("aeFlag"), "currency" to r.param("currency"),
        "lang" to r.param("lang"), "time" to (r.param("time") ?: now()), "transferField" to r.body["transferField"]))
    return id
}

/** A store promotion link: a tracking link (no query: the app appends its own) whose key the server keeps with the product link. */
internal fun Shop.promotionLink(r: Shop.Request): String {
    val source = (r.param("sourceLink") ?: "").trim()
    if (source.isEmpty()) throw Shop.ApiError(1001, "sourceLink is empty")
    val key = "sk" + java.lang.Long.toString(ids.incrementAndGet(), 36)
    val shopId = r.long("shopId")
    shell.promotionLinks.add(obj("key" to key, "sourceLink" to source, "shopId" to shopId, "promoType" to r.int("promoType"),
        "userId" to userOf(r)?.getLongValue("id"), "time" to now()))
    return PROMOTION_LINK_HOST + key
}

internal fun Shop.adJump(r: Shop.Request): JSONObject {
    val code = (r.param("code") ?: "").trim()
    val entry = shell.adJumps.firstOrNull { it.getString("code") == code } ?: throw Shop.ApiError(1004, "no ad campaign for code $code")
    val jump = entry.getJSONObject("jump")
    return jumpOf(jump.getIntValue("jumpType"), jump.getString("pageId") ?: "", jump.getString("gp1") ?: "", jump.getString("productId") ?: "", jump.getString("link") ?: "")
}

/** The share texts for a link: a product's title and price, or the app's own text; the short link to paste. */
internal fun Shop.dynamicShareContent(r: Shop.Request): JSONObject {
    val source = (r.param("sourceLink") ?: "").trim()
    val short = shortLink(source)
    val jump = jumpForLink(source)
    val productId = (jump.getString("productId").takeIf { !it.isNullOrEmpty() } ?: jump.getString("gp1").takeIf { jump.getString("pageId") == "40" })?.toLongOrNull()
    val texts = shell.texts
    return if (productId != null) {
        val p = product(productId)
        obj("ogContent" to p.getString("title") + " " + format(p.getDoubleValue("price"), r), "ogImg" to image("product_$productId"),
            "popupContent" to String.format(texts.getString("productTitle"), format(p.getDoubleValue("price") * 0.08, r)),
            "popupContentSub" to p.getString("title"), "popupImg" to image("product_$productId"), "shortLink" to short)
    } else {
        obj("ogContent" to texts.getString("appText"), "ogImg" to image("share_app"), "popupContent" to texts.getString("appTitle"),
            "popupContentSub" to texts.getString("appSub"), "popupImg" to image("share_app"), "shortLink" to short)
    }
}

/** The invite texts of an invite code: the text to copy carries the code and the link to paste. */
internal fun Shop.userShareContent(r: Shop.Request): JSONObject {
    val code = (r.param("inviteCode") ?: "").trim()
    val inviter = users.firstOrNull { it.getString("inviteCode") == code } ?: throw Shop.ApiError(1005, "unknown invite code")
    val link = r.param("shareLink") ?: ""
    val texts = shell.texts
    val text = String.format(texts.getString("inviteText"), inviter.getString("nickname"), code)
    return obj("title" to texts.getString("inviteTitle"), "content" to text, "copyContent" to if (link.isEmpty()) text else "$text\n$link",
        "image" to image("invite_$code"))
}

/**
 * A finished gold-coin task: the task's coins go to the logged-in user, once a day per task (and product).
 * Answers the user's coin total.
 */
internal fun Shop.addPoint(r: Shop.Request, task: String): String {
    val user = requireUser(r)
    val coins = shell.pointTasks.getInteger(task) ?: throw Shop.ApiError(1006, "unknown task $task")
    val productId = r.long("productId")
    val day = now().take(10)
    val userId = user.getLongValue("id")
    if (shell.pointLog.any { it.getLongValue("userId") == userId && it.getString("task") == task && it.getLongValue("productId") == productId && it.getString("day") == day })
        throw Shop.ApiError(1007, "task already done today")
    shell.pointLog.add(obj("userId" to userId, "task" to task, "productId" to productId, "coins" to coins, "day" to day,
        "aliProductLink" to (r.param("aliProductLink") ?: "")))
    user["points"] = user.getIntValue("points") + coins
    return user.getIntValue("points").toString()
}
