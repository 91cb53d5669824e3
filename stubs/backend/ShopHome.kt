// Backend replacement (stand-in), endpoints for home, categories, search and products: routes of backend.Shop, over its state.
package backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.WeakHashMap

internal fun Shop.homeRoutes(): Map<String, (Shop.Request) -> Any?> = mapOf(
    // product lists of the store offers (ProductBean): recommendations, hot products, coupon products
    "productInfo/getRecommendProduct" to { r -> recommendPage(r) },
    "productInfo/getHotProductList" to { r -> offerListPage(products.sortedByDescending { it.getIntValue("soldNums") }, r) },
    "homePage/getCouponProductList" to { r -> offerListPage(products.filter { p -> coupons.any { covers(it, p) } }, r) },
    "productInfo/getProductTradingTrend" to { r -> tradingTrend(r) },
    // product pools, gift wraps
    "homePage/getProductPoolModel" to { r -> productPool(r) },
    "giftWrap/getList" to { r -> giftPage(r) },
    // one partner store: its page, its products, the platform coupons for it
    "homePage/getH5StoreInfo" to { r -> storeInfo(r) },
    "homePage/getH5StoreProductList" to { r -> recordsOf(page(storeProducts(store(r.long("indexStoreId"))), r)).map { offerJson(it, r) } },
    "shopsaveCoupon/getShopsaveCouponListFromStore" to { r -> storeCoupons(r) },
    "shopsaveCoupon/pickUpCoupons" to { r -> pickUpCoupons(r) },
    // gold-coin tasks of the product screens
    "userPoint/supplementSign" to { r -> supplementSign(r) },
    "userPoint/addCopyProduct" to { r -> copyProduct(r) }
)

/** State of the home routes, one per Shop (created on first use, after the Shop is built). */
internal class HomeState(val seed: JSONObject) {
    val storePages = seed.getJSONArray("storePages").map { it as JSONObject }
    val pools = seed.getJSONArray("productPools").map { it as JSONObject }
    val gifts = seed.getJSONArray("giftWraps").map { it as JSONObject }
    val pointTasks: JSONObject = seed.getJSONObject("pointTasks")
    /** Gold-coin ledger of the home tasks (make-up sign-ins, copied products): one entry per task done. */
    val pointLog = ArrayList<JSONObject>()
}

private val homeStates = WeakHashMap<Shop, HomeState>()

internal val Shop.home: HomeState
    get() = synchronized(homeStates) {
        homeStates.getOrPut(this) {
            val stream = HomeState::class.java.classLoader.getResourceAsStream("backend/seed_home.json")
                ?: throw IllegalStateException("missing class-path resource backend/seed_home.json")
            HomeState(JSON.parseObject(stream.use { String(it.readBytes(), Charsets.UTF_8) }))
        }
    }

/** Whether coupon [c] applies to product [p]: coupons without products apply to all. */
internal fun covers(c: JSONObject, p: JSONObject): Boolean =
    c.getJSONArray("productIds").let { it.isEmpty() || it.contains(p.getIntValue("id")) }

/**
 * A page of store offers (AllCommodityBean / HotProductBean): codeType 1 keeps the products with a
 * fixed-amount coupon, 2 those with a percent coupon; sortField 1 sales, 2 price, 3 rating, sortType 1
 * ascending, else descending; no sortField keeps the given order.
 */
internal fun Shop.offerListPage(all: List<JSONObject>, r: Shop.Request): JSONObject {
    var list = all
    when (r.int("codeType", -1)) {
        1 -> list = list.filter { p -> coupons.any { it.getDoubleValue("amount") > 0 && covers(it, p) } }
        2 -> list = list.filter { p -> coupons.any { it.getDoubleValue("amount") <= 0 && covers(it, p) } }
    }
    val key: ((JSONObject) -> Double)? = when (r.int("sortField", -1)) {
        1 -> { p -> p.getDoubleValue("soldNums") }
        2 -> { p -> p.getDoubleValue("price") }
        3 -> { p -> p.getDoubleValue("score") }
        else -> null
    }
    if (key != null) list = if (r.int("sortType") == 1) list.sortedBy(key) else list.sortedByDescending(key)
    return page(list, r).mapRecords { offerJson(it, r) }.fluentPut("searchCount", true)
}

/**
 * "You may also like" under a product: the other products, those of its category first, then of its
 * parent category, then the rest, each group by sales. Paged by pageNo (not pageNum).
 */
internal fun Shop.recommendPage(r: Shop.Request): JSONObject {
    val base = product(r.long("productId"))
    val categoryId = base.getLongValue("categoryId")
    val parentOf = { p: JSONObject -> categories.firstOrNull { it.getLongValue("id") == p.getLongValue("categoryId") }?.getLongValue("parentId") ?: 0L }
    val parent = parentOf(base)
    val rank = { p: JSONObject -> if (p.getLongValue("categoryId") == categoryId) 0 else if (parentOf(p) == parent) 1 else 2 }
    val list = products.filter { it.getLongValue("id") != base.getLongValue("id") }
        .sortedWith(compareBy<JSONObject> { rank(it) }.thenByDescending { it.getIntValue("soldNums") })
    val size = r.int("pageSize", 20).coerceAtLeast(1)
    val current = r.int("pageNo", 1).coerceAtLeast(1)
    return obj("current" to current, "pages" to (list.size + size - 1) / size, "size" to size, "total" to list.size, "searchCount" to true,
        "records" to list.drop((current - 1) * size).take(size).map { offerJson(it, r) })
}

/** Who bought the product lately (TradingDynamicsBean): one entry per order line of it, newest first, the buyer's name masked. */
internal fun Shop.tradingTrend(r: Shop.Request): List<JSONObject> {
    val p = product(r.long("productId"))
    val id = p.getLongValue("id")
    val nowMillis = System.currentTimeMillis()
    return orders.filter { o -> o.getJSONArray("lines").any { (it as JSONObject).getLongValue("productId") == id } }
        .sortedByDescending { it.getLongValue("created") }
        .map { o ->
            val buyer = users.firstOrNull { it.getLongValue("id") == o.getLongValue("userId") }
            val name = (buyer?.getString("nickname") ?: "").ifEmpty { "User" }
            obj("minute" to ((nowMillis - o.getLongValue("created")) / 60_000L).toInt(), "productId" to id,
                "productTitle" to p.getString("title"), "promotionLink" to offerJson(p, r).getString("promotionLink"),
                "user" to name.take(1) + "***")
        }
}

/** A product pool (ProductPoolBean): its titles and colours, banners and products (listed, or every product up to maxPrice). */
internal fun Shop.productPool(r: Shop.Request): JSONObject {
    val id = r.long("poolId")
    val pool = home.pools.firstOrNull { it.getLongValue("id") == id } ?: throw Shop.ApiError(3005, "product pool $id not found")
    val listed = pool.getJSONArray("productIds").map { (it as Number).toLong() }
    val items = if (listed.isNotEmpty()) listed.map { product(it) }
        else products.filter { it.getDoubleValue("price") <= pool.getDoubleValue("maxPrice") }
    val out = obj("id" to id)
    listOf("typeValue", "mainTitle", "mainTitleColor", "mainTitleFontSize", "subTitle", "subTitleColor", "subTitleFontSize", "backgroundColor")
        .forEach { out[it] = pool[it] }
    out["rotationImage"] = pool.getJSONArray("banners").map { contentJson(it as JSONObject) }
    out["poolProductList"] = items.map { offerJson(it, r) }
    return out
}

/** Gift wraps (GiftWrapListBean): the wrapped products in their order, paged. */
internal fun Shop.giftPage(r: Shop.Request): JSONObject =
    page(home.gifts.sortedBy { it.getIntValue("sort") }, r).mapRecords { g ->
        obj("giftDetailDesc" to g.getString("desc"), "giftHomeFlag" to g.getIntValue("home"), "giftImage" to image("gift_" + g.getLongValue("productId")),
            "giftSortValue" to g.getIntValue("sort"), "giftStatus" to 1, "giftTitle" to g.getString("title"),
            "product" to offerJson(product(g.getLongValue("productId")), r))
    }.fluentPut("searchCount", true)

internal fun Shop.store(storeId: Long): JSONObject =
    stores.firstOrNull { it.getLongValue("storeId") == storeId } ?: throw Shop.ApiError(3002, "store $storeId not found")

internal fun Shop.storeProducts(store: JSONObject): List<JSONObject> =
    products.filter { it.getLongValue("storeId") == store.getLongValue("storeId") }

/** One store's page (SingleBrandBean): its texts and images, its own promo codes, banners and first products. */
internal fun Shop.storeInfo(r: Shop.Request): JSONObject {
    val store = store(r.long("indexStoreId"))
    val id = store.getLongValue("storeId")
    val extra = home.storePages.firstOrNull { it.getLongValue("storeId") == id } ?: JSONObject()
    val own = storeProducts(store)
    val codes = (extra.getJSONArray("codes") ?: emptyList<Any>()).map { it as JSONObject }.map { c ->
        val fixed = c.getIntValue("codeType") == 1
        obj("codeAmountFormat" to if (fixed) String.format(java.util.Locale.US, "%.2f", money(c.getDoubleValue("amount"), r)) else c.getIntValue("amount").toString(),
            "codeAmount" to if (fixed) money(c.getDoubleValue("amount"), r).toString() else c.getIntValue("amount").toString(),
            "codeAvailabletimeEnd" to c.getString("end"), "codeAvailabletimeEnd_new" to c.getString("end"),
            "codeAvailabletimeStart" to "", "codeAvailabletimeStart_new" to "", "codeDes" to c.getString("des"), "codeTitle" to c.getString("title"),
            "codeType" to c.getIntValue("codeType"), "promoCode" to c.getString("promoCode"), "codeValue" to c.getString("des"))
    }
    return obj("activityDate" to "", "backgroundImage" to image("store_bg_$id"), "couponJson" to codes, "detail" to store.getString("detail"),
        "imageurl" to image("store_$id"), "indexStoreId" to id, "isGoAe" to 0, "jump" to null,
        "productList" to own.take(4).map { offerJson(it, r) }, "promotionFlag" to store.getString("promotionFlag"),
        "promotionType" to store.getString("promotionType"),
        "rotationImage" to (extra.getJSONArray("banners") ?: emptyList<Any>()).map { b -> (b as JSONObject).let { obj("image" to image("banner_" + it.getLongValue("id")), "jump" to jumpJson(it)) } },
        "starFlag" to extra.getIntValue("starFlag"), "storeId" to id, "storeProductNumber" to own.size, "storeUrl" to store.getString("storeUrl"),
        "title" to store.getString("title"), "isCouponFold" to extra.getIntValue("isCouponFold"), "isSsCouponFold" to extra.getIntValue("isSsCouponFold"),
        "productShowType" to extra.getIntValue("productShowType"))
}

/** A platform coupon as SSCouonBean; couponUserStatus 1 once the user claimed it. */
internal fun Shop.ssCouponJson(c: JSONObject, r: Shop.Request): JSONObject {
    val amount = c.getDoubleValue("amount")
    val id = c.getLongValue("id")
    val threshold = c.getDoubleValue("threshold")
    return obj("code" to "SS$id", "countryCode" to countryOf(r).getString("isoCode2"),
        "couponAmount" to if (amount > 0) money(amount, r) else c.getDoubleValue("percent"),
        "couponAmountFormat" to if (amount > 0) String.format(java.util.Locale.US, "%.2f", money(amount, r)) else c.getIntValue("percent").toString(),
        "couponDescribe" to if (threshold > 0) "Orders over " + currencyOf(r).getString("currencySymbol") + format(threshold, r) else "Any order", "couponImg" to "",
        "couponQuota" to money(threshold, r), "couponTitle" to c.getString("title"), "couponType" to if (amount > 0) 1 else 2,
        "couponUserId" to (userOf(r)?.getDoubleValue("id") ?: 0.0), "endTime" to "2030-12-31 23:59:59", "id" to id,
        "languageCode" to (r.header("lang").ifEmpty { "EN" }), "sortValue" to id.toInt(), "startTime" to "", "status" to 1, "type" to 1,
        "couponUserStatus" to if (claimedOf(r)?.containsKey(id) == true) 1 else 0, "couponSource" to "store")
}

/** The platform coupons usable on a store's products. */
internal fun Shop.storeCoupons(r: Shop.Request): List<JSONObject> {
    val own = storeProducts(store(r.long("storeId")))
    return coupons.filter { c -> own.any { covers(c, it) } }.map { ssCouponJson(it, r) }
}

/**
 * Claims the coupons of the "list" the user does not hold yet. The app reads the outcome from the code of a
 * successful answer: 40016 when every coupon asked for is now the user's (the ids claimed now as data);
 * unknown ids are refused.
 */
internal fun Shop.pickUpCoupons(r: Shop.Request): Shop.Coded {
    requireUser(r)
    val asked = longList(r.body["list"] ?: r.param("list"))
    if (asked.isEmpty()) throw Shop.ApiError(1008, "no coupon to claim")
    asked.firstOrNull { id -> coupons.none { it.getLongValue("id") == id } }?.let { throw Shop.ApiError(3006, "coupon $it not found") }
    val mine = claimedOf(r)!!
    val fresh = asked.filter { !mine.containsKey(it) }.distinct()
    fresh.forEach { mine[it] = 0 }
    return Shop.Coded(40016, fresh.map { it.toInt() })
}

/** A platform coupon as the coupon fields of a home module's content (ContentData): the coupon popup. */
internal fun Shop.couponContent(couponId: Long, r: Shop.Request): JSONObject {
    val c = coupons.firstOrNull { it.getLongValue("id") == couponId } ?: throw Shop.ApiError(3006, "coupon $couponId not found")
    val amount = c.getDoubleValue("amount")
    val threshold = c.getDoubleValue("threshold")
    return obj("id" to couponId, "iscoupon" to 1, "coupon_type" to if (amount > 0) 1 else 2,
        "coupon_amount" to if (amount > 0) money(amount, r) else c.getDoubleValue("percent"),
        "coupon_amount_format" to if (amount > 0) format(amount, r) else c.getIntValue("percent").toString(),
        "title" to c.getString("title"), "detail" to if (threshold > 0) "Orders over " + currencyOf(r).getString("currencySymbol") + format(threshold, r) else "Any order",
        "end_time" to "2030-12-31 23:59:59")
}

/** Adds a home task's coins to the user (the same "points" the shell routes' tasks add to) and logs it; answers the user's total. */
internal fun Shop.addTaskPoints(r: Shop.Request, task: String, fields: Map<String, Any?>): String {
    val user = requireUser(r)
    val coins = home.pointTasks.getIntValue(task)
    home.pointLog.add(obj("userId" to user.getLongValue("id"), "task" to task, "coins" to coins, "time" to now()).fluentPutAll(fields))
    user["points"] = user.getIntValue("points") + coins
    return user.getIntValue("points").toString()
}

/** A make-up sign-in of a missed day (signTime), once per day signed. */
internal fun Shop.supplementSign(r: Shop.Request): String {
    val userId = requireUser(r).getLongValue("id")
    val signTime = (r.param("signTime") ?: "").trim()
    if (signTime.isEmpty()) throw Shop.ApiError(1010, "signTime is required")
    if (home.pointLog.any { it.getLongValue("userId") == userId && it.getString("task") == "supplementSign" && it.getString("signTime") == signTime })
        throw Shop.ApiError(1011, "already signed for $signTime")
    return addTaskPoints(r, "supplementSign", mapOf("signTime" to signTime))
}

/** A product link copied from an activity: the coins once a day per product. */
internal fun Shop.copyProduct(r: Shop.Request): String {
    val userId = requireUser(r).getLongValue("id")
    val productId = product(r.long("productId")).getLongValue("id")
    val day = now().take(10)
    if (home.pointLog.any { it.getLongValue("userId") == userId && it.getString("task") == "copyProduct" && it.getLongValue("productId") == productId && it.getString("day") == day })
        throw Shop.ApiError(1007, "task already done today")
    return addTaskPoints(r, "copyProduct", mapOf("productId" to productId, "day" to day))
}
