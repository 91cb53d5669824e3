// Backend replacement (stand-in), endpoints for the own shop: cart, orders, payment, addresses and reviews: routes of backend.Shop, over its state.
// Extra seed data (address areas, Brazilian CEPs, payment methods, own-shop areas, middle pages, product attributes and
// descriptions, shipping limits, link activities, the customer-service FAQ) comes from seed_self.json. Payments through the
// outside provider end at that provider's page: dlocal/cash/pay records the attempt and answers the page's address; the
// order stays unpaid until the provider reports back, and self/order/state/change tells the app what the order is.
package backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.WeakHashMap

internal fun Shop.selfShopRoutes(): Map<String, (Shop.Request) -> Any?> = mapOf(
    // area picker and CEP lookup of the address forms
    "address/country/all" to { _ -> countries.map { areaCountryJson(it) } },
    "address/linkage/query" to { r -> linkedAreas(r) },
    "address/getBrazilAddressByCep" to { r -> cepLookup(r) },
    // payment through the outside provider
    "dlocal/type/getList" to { r -> payMethods(r) },
    "dlocal/cash/pay" to { r -> cashPay(r) },
    "self/order/state/change" to { r -> orderState(r) },
    // order confirmation: deliverability to the chosen address, the order of a link activity
    "self/order/deliver/goods" to { r -> deliverability(r) },
    "self/order/generate/activity/order" to { r -> activityOrder(r) },
    // own-shop areas (new users, flash sale), middle pages, the filter drawer
    "self/product/getAreaSelfProductDetailPageByType" to { r -> specialArea(r) },
    "midPageSelf/getMidPageSelfDataNew" to { r -> midPageJson(midPage(r.long("midPageId")), r) },
    "midPageSelf/getMidPageSelfProductListNew" to { r ->
        obj("homeModelVoList" to emptyList<Any>(), "midPageSelfProductDetailsVoPage" to page(filteredProducts(r), r).mapRecords { productJson(it, r) })
    },
    "self/product/getCustomSearchParam" to { r -> searchParams(r) },
    "self/product/getSelfProductTotalByCustomParam" to { r -> filteredProducts(r).size },
    "self/product/coupon/proList/new" to { r -> couponProducts(r) },
    // reviews: whether the product of an order can still be reviewed (0) or not (1)
    "evaluate/isComment" to { r -> reviewBlocked(r) },
    // own-shop browsing history (products opened in self/product/details)
    "browsingHistory/getSelfBrowsingHistoryPage" to { r -> page(viewedOf(r).reversed().map { product(it) }, r).mapRecords { productJson(it, r) } },
    // collect-card activity: the product page was browsed long enough for this link
    "truck/updateBrowseTag" to { r -> browseTag(r) },
    // customer-service chat of the own shop, its FAQ, picture upload credentials
    "customerChat/post_msgList" to { r -> chatPage(r) },
    "customerChat/post_sendMsg" to { r -> chatSend(r) },
    "faq/getList" to { r -> faqList(r) },
    "aliYunOss/getSTSToken" to { r -> stsToken(r) }
)

/** State of the own-shop routes, one per Shop (created on first use, after the Shop is built). */
internal class SelfState(val seed: JSONObject) {
    val areas = seed.getJSONArray("areas").map { it as JSONObject }
    val ceps = seed.getJSONArray("ceps").map { it as JSONObject }
    val payMethods = seed.getJSONArray("payMethods").map { it as JSONObject }
    val specialAreas = seed.getJSONArray("specialAreas").map { it as JSONObject }
    val attributes: JSONObject = seed.getJSONObject("attributes")
    val descriptions: JSONObject = seed.getJSONObject("descriptions")
    val noShipping: JSONObject = seed.getJSONObject("noShipping")
    val midPages = seed.getJSONArray("midPages").map { it as JSONObject }
    val linkActivities = seed.getJSONArray("linkActivities").map { it as JSONObject }
    val faq: JSONObject = seed.getJSONObject("faq")
    /** Own-shop products opened, per owner (user or device), oldest first. */
    val viewed = HashMap<String, LinkedHashSet<Long>>()
    /** Payment attempts at the provider, by order number. */
    val payments = HashMap<String, JSONObject>()
    /** The payment method a user chose to keep as default. */
    val defaultPay = HashMap<Long, Long>()
    /** Browse tags of the collect-card activity already counted, per user. */
    val browseTags = HashMap<Long, LinkedHashSet<String>>()
    /** Chat messages per user and chat category, oldest first. */
    val chats = HashMap<String, MutableList<JSONObject>>()
    /** When each flash-sale/new-user area started (first asked for). */
    val areaStarts = HashMap<Int, Long>()
}

private val selfStates = WeakHashMap<Shop, SelfState>()

internal val Shop.self: SelfState
    get() = synchronized(selfStates) {
        selfStates.getOrPut(this) {
            val stream = SelfState::class.java.classLoader.getResourceAsStream("backend/seed_self.json")
                ?: throw IllegalStateException("missing class-path resource backend/seed_self.json")
            SelfState(JSON.parseObject(stream.use { String(it.readBytes(), Charsets.UTF_8) }))
        }
    }

// ---- addresses ----

/** A country of the picker (AddressClassBean): isExistProvince 1 when its provinces are known. */
internal fun Shop.areaCountryJson(c: JSONObject) = obj(
    "id" to c.getLongValue("id"), "img" to image("flag_" + c.getString("isoCode2")), "phoneView" to c.getString("phoneNumberAttr"),
    "initials" to c.getString("name").take(1).uppercase(Locale.US), "countryCode" to c.getString("isoCode2"), "name" to c.getString("name"),
    "sort" to c.getIntValue("id"), "isExistProvince" to if (self.areas.any { it.getLongValue("countryId") == c.getLongValue("id") }) 1 else 0
)

/** type 1: the provinces of country id; type 2: the cities of province id. Sorted by initials, then name; "sort" is that place. */
internal fun Shop.linkedAreas(r: Shop.Request): List<JSONObject> {
    val id = r.long("id")
    val provinces = self.areas.flatMap { a -> a.getJSONArray("provinces").map { a.getLongValue("countryId") to (it as JSONObject) } }
    val list = when (r.int("type")) {
        1 -> provinces.filter { it.first == id }.map { (countryId, p) -> areaJson(p, countryId) }
        2 -> provinces.firstOrNull { it.second.getLongValue("id") == id }?.let { (countryId, p) ->
            p.getJSONArray("cities").map { areaJson(it as JSONObject, countryId) }
        } ?: throw Shop.ApiError(2004, "area $id not found")
        else -> throw Shop.ApiError(2003, "unknown area type")
    }
    return list.sortedWith(compareBy({ it.getString("initials") }, { it.getString("name") })).onEachIndexed { i, a -> a["sort"] = i + 1 }
}

internal fun Shop.areaJson(a: JSONObject, countryId: Long): JSONObject {
    val country = countries.first { it.getLongValue("id") == countryId }
    return obj("id" to a.getLongValue("id"), "img" to "", "phoneView" to country.getString("phoneNumberAttr"),
        "initials" to (a.getString("initials") ?: a.getString("name").take(1)).uppercase(Locale.US), "countryCode" to country.getString("isoCode2"),
        "name" to a.getString("name"), "sort" to a.getIntValue("id"), "isExistProvince" to 1)
}

/** Brazilian CEPs starting with the digits typed (dash ignored): state, city, district and street of each. */
internal fun Shop.cepLookup(r: Shop.Request): List<JSONObject> {
    val digits = (r.param("cep") ?: "").filter { it.isDigit() }
    if (digits.isEmpty()) return emptyList()
    val provinces = self.areas.flatMap { a -> a.getJSONArray("provinces").map { it as JSONObject } }
    return self.ceps.filter { it.getString("cep").startsWith(digits) }.map { c ->
        val province = provinces.first { it.getLongValue("id") == c.getLongValue("provinceId") }
        val city = province.getJSONArray("cities").map { it as JSONObject }.first { it.getLongValue("id") == c.getLongValue("cityId") }
        val cep = c.getString("cep")
        obj("cep" to cep.take(5) + "-" + cep.drop(5), "class1Id" to province.getLongValue("id"), "class1Name" to province.getString("name"),
            "class2Id" to city.getLongValue("id"), "class2Name" to city.getString("name"), "class3Id" to 0L, "class3Name" to c.getString("district"),
            "id" to cep.toLong(), "info" to "", "logradouro" to c.getString("street"), "ssDesc" to "", "status" to 1L)
    }
}

// ---- payment ----

/** The country an order ships to (its address), else the request's. */
internal fun Shop.orderCountry(o: JSONObject, r: Shop.Request): String =
    addresses.firstOrNull { it.getLongValue("id") == o.getLongValue("addressId") }?.getString("countryCode")?.takeIf { it.isNotEmpty() }
        ?: countryOf(r).getString("isoCode2")

/** The methods offered for the order's country (PayBean); the user's kept default is marked. */
internal fun Shop.payMethods(r: Shop.Request): List<JSONObject> {
    val user = requireUser(r)
    val o = order(r)
    if (o.getIntValue("status") != Shop.UNPAID) throw Shop.ApiError(2105, "the order is not waiting for payment")
    val country = orderCountry(o, r)
    val countryId = countries.firstOrNull { it.getString("isoCode2") == country }?.getIntValue("id") ?: 0
    val methods = self.payMethods.filter { m -> m.getJSONArray("countries").let { it.isEmpty() || it.contains(country) } }
    val default = self.defaultPay[user.getLongValue("id")] ?: o.getLongValue("payId")
    return methods.map { m ->
        obj("id" to m.getLongValue("id"), "localAllowedFlows" to "REDIRECT", "localBank" to 0, "localCountryId" to countryId,
            "localLanguage" to r.header("lang"), "localLogo" to image("pay_" + m.getLongValue("id")), "localName" to m.getString("localName"),
            "localContent" to m.getString("localContent"), "localSwitchStatus" to 1, "localType" to m.getString("localType"),
            "localTypeId" to m.getString("localTypeId"), "isDefault" to if (m.getLongValue("id") == default) 1 else 0, "isSelect" to false,
            "isSaveDetails" to false, "isEmailConfirm" to if (m.getBooleanValue("email")) 1 else 0, "isLoadding" to 1)
    }
}

/**
 * Starts paying an unpaid order with a method offered for it: the attempt is kept and the provider's page is answered
 * (the order number, amount and currency in its query). Methods that need an email refuse without one.
 */
internal fun Shop.cashPay(r: Shop.Request): String {
    val user = requireUser(r)
    val o = order(r)
    if (o.getIntValue("status") != Shop.UNPAID) throw Shop.ApiError(2105, "the order is not waiting for payment")
    val method = payMethods(r).firstOrNull { it.getLongValue("id") == r.long("payId") }
        ?.let { offered -> self.payMethods.first { it.getLongValue("id") == offered.getLongValue("id") } }
        ?: throw Shop.ApiError(2106, "this payment method is not available for the order")
    val email = (r.param("email") ?: "").trim()
    if (method.getBooleanValue("email") && !email.contains('@')) throw Shop.ApiError(2107, "a valid email is needed for this payment method")
    // The app sends isDefault 0 when the user ticks "save these details" for the method.
    if (r.int("isDefault", 1) == 0) self.defaultPay[user.getLongValue("id")] = method.getLongValue("id")
    val orderSn = o.getString("ordernum")
    o["payId"] = method.getLongValue("id")
    val url = method.getString("checkoutUrl") + "?orderSn=" + orderSn + "&amount=" + money(o.getDoubleValue("total"), r) +
        "&currency=" + currencyOf(r).getString("code")
    self.payments[orderSn] = obj("payId" to method.getLongValue("id"), "email" to email, "started" to now(), "amount" to money(o.getDoubleValue("total"), r), "url" to url)
    return url
}

/** How long an unpaid order waits for its payment, and how long a shipped one has until it counts as received. */
internal const val PAY_WINDOW = 30 * 60_000L
internal const val RECEIVE_WINDOW = 15 * 86_400_000L

/**
 * The payment fields of an order (SelfOrderBean / SelfOrderDetailBean): timestamp, the time left to pay an unpaid order;
 * unpaidStatus 1 with the method's name, logo and page once a payment was started at the provider, else 0.
 */
internal fun Shop.paymentJson(o: JSONObject): JSONObject {
    val unpaid = o.getIntValue("status") == Shop.UNPAID
    val payment = self.payments[o.getString("ordernum")]?.takeIf { unpaid }
    val method = payment?.let { p -> self.payMethods.first { it.getLongValue("id") == p.getLongValue("payId") } }
    return obj("timestamp" to if (unpaid) (o.getLongValue("created") + PAY_WINDOW - System.currentTimeMillis()).coerceAtLeast(0) else 0L,
        "unpaidStatus" to if (payment != null) 1 else 0, "localName" to (method?.getString("localName") ?: ""),
        "localLogo" to (method?.let { image("pay_" + it.getLongValue("id")) } ?: ""), "callbackUrl" to (payment?.getString("url") ?: ""))
}

/** The parcel of a shipped (or received) order: one package, and the time left until it counts as received. */
internal fun Shop.shipmentJson(o: JSONObject): JSONObject {
    val sent = o.getIntValue("status") == Shop.SHIPPED || o.getIntValue("status") == Shop.COMPLETED
    val shipped = o.getLongValue("shipped").takeIf { it > 0 } ?: o.getLongValue("created")
    return obj("isPackage" to if (sent) 1 else 0, "numberPackages" to if (sent) 1 else 0,
        "shippedTimestamp" to if (o.getIntValue("status") == Shop.SHIPPED) (shipped + RECEIVE_WINDOW - System.currentTimeMillis()).coerceAtLeast(0) else 0L,
        "logisticsCompany" to if (sent) "Standard post" else "", "logisticsNumber" to if (sent) "TRK" + o.getString("ordernum") else "")
}

/** OrderStatusBean: 1 paid (or later), 0 still waiting for the payment, -1 closed without payment. */
internal fun Shop.orderState(r: Shop.Request): JSONObject {
    val o = order(r)
    return when (o.getIntValue("status")) {
        Shop.PAID, Shop.SHIPPED, Shop.COMPLETED -> obj("code" to "", "status" to 1, "msg" to "")
        Shop.CANCELLED -> obj("code" to "CANCELLED", "status" to -1, "msg" to "The order was cancelled.")
        else -> obj("code" to "", "status" to 0,
            "msg" to if (self.payments.containsKey(o.getString("ordernum"))) "Waiting for the payment provider." else "The order has not been paid yet.")
    }
}

// ---- order confirmation ----

/** CantDeliverBean per product code: status 1 ships to the country, 0 does not. */
internal fun Shop.deliverability(r: Shop.Request): List<JSONObject> {
    val country = (r.param("countryCode") ?: "").ifEmpty { countryOf(r).getString("isoCode2") }
    val blocked = self.noShipping.getJSONArray(country)?.map { (it as Number).toLong() } ?: emptyList()
    val codes = longList(r.body["skuIds"] ?: r.param("skuIds")).map { "P$it" } +
        ((r.body["skuIds"] as? List<*>)?.mapNotNull { (it as? String)?.takeIf { s -> s.startsWith("P") } } ?: emptyList())
    return codes.distinct().map { code ->
        val id = code.removePrefix("P").toLongOrNull() ?: 0
        val ships = products.any { it.getLongValue("id") == id } && id !in blocked
        obj("information" to if (ships) "" else "This product cannot be shipped to $country.", "productCode" to code, "status" to if (ships) 1 else 0)
    }
}

/** The order of a link activity (type and linkSign): its product, one piece, confirmed like a buy-now order. */
internal fun Shop.activityOrder(r: Shop.Request): JSONObject {
    val activity = self.linkActivities.firstOrNull { it.getIntValue("type") == r.int("type") && it.getString("linkSign") == r.param("linkSign") }
        ?: throw Shop.ApiError(2108, "this activity has ended")
    val body = JSONObject(true).fluentPutAll(r.body).fluentPut("productId", activity.getLongValue("productId")).fluentPut("quantity", 1)
    return confirmOrder(Shop.Request(r.method, r.path, r.query, body, r.header))
}

// ---- own-shop areas, middle pages, filters ----

/**
 * PrefectureBean of an area (1 new users, 2 flash sale): its products as a page, each marked with the area's type; the
 * flash sale runs for the seed's hours from when it was first asked for, and counts down to its end.
 */
internal fun Shop.specialArea(r: Shop.Request): JSONObject {
    val type = r.int("areaType", r.int("type"))
    val area = self.specialAreas.firstOrNull { it.getIntValue("type") == type } ?: throw Shop.ApiError(3005, "unknown area $type")
    val start = self.areaStarts.getOrPut(type) { System.currentTimeMillis() }
    val end = start + area.getLongValue("hours") * 3_600_000L
    val left = (end - System.currentTimeMillis()).coerceAtLeast(0)
    val user = userOf(r)
    val newUser = user == null || orders.none { it.getLongValue("userId") == user.getLongValue("id") }
    val list = if (left > 0) area.getJSONArray("productIds").map { product((it as Number).toLong()) } else emptyList()
    val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    return obj("selfProductDetailsVoPage" to page(list, r).mapRecords { p ->
        productJson(p, r).fluentPut("productType", type).fluentPut("flashSaleEndTime", if (type == 2) left else 0L)
    }, "countryCode" to countryOf(r).getString("isoCode2"), "endTime" to fmt.format(Date(end)), "flashSaleEndTime" to left,
        "startTime" to fmt.format(Date(start)), "status" to if (left > 0) 1 else 0, "type" to type, "isNewUser" to if (newUser) 1 else 0)
}

internal fun Shop.midPage(id: Long): JSONObject = self.midPages.firstOrNull { it.getLongValue("id") == id } ?: throw Shop.ApiError(3006, "middle page $id not found")

/** The category ids a middle page (or one of its tabs) covers: none listed means every category. */
internal fun Shop.midPageCategories(page: JSONObject, tabId: Long): List<Long> {
    val tab = page.getJSONArray("tabs").map { it as JSONObject }.firstOrNull { it.getLongValue("id") == tabId }
    return (tab?.getJSONArray("categoryIds") ?: page.getJSONArray("customCategoryIds")).map { (it as Number).toLong() }
}

/** SelfMidPagesBean: tabs with their first products, the custom categories of the filter, banners and coupons. */
internal fun Shop.midPageJson(page: JSONObject, r: Shop.Request): JSONObject {
    val id = page.getLongValue("id")
    val language = obj("backgroundImage" to image("midpage_bg_$id"), "createTime" to "", "id" to id.toInt(), "languageCode" to r.header("lang"),
        "midPageCouponList" to coupons.filter { c -> page.getJSONArray("couponIds").contains(c.getIntValue("id")) }.map { couponJson(it, r) },
        "midpageId" to id.toInt(), "otherParameter" to "", "productShowType" to page.getIntValue("productShowType"), "rotationImage" to "",
        "shopsaveCouponIds" to page.getJSONArray("couponIds").joinToString(","),
        "midPageBannerVoList" to page.getJSONArray("banners").map { obj("image" to image(it as String), "jump" to null) },
        "status" to 1, "updateTime" to "", "backgroundColor" to page.getString("backgroundColor"), "title" to page.getString("title"),
        "isOpenClass" to 1, "isOpenFilter" to 1, "isOpenRankingList" to 0)
    val tabs = page.getJSONArray("tabs").map { it as JSONObject }.mapIndexed { i, tab ->
        val categoryIds = midPageCategories(page, tab.getLongValue("id"))
        val list = products.filter { categoryIds.isEmpty() || it.getLongValue("categoryId") in categoryIds }.sortedByDescending { it.getIntValue("soldNums") }
        obj("id" to tab.getLongValue("id"), "categoryDesc" to "", "categoryName" to tab.getString("name"), "countryCode" to countryOf(r).getString("isoCode2"),
            "image" to image("midtab_" + tab.getLongValue("id")), "midpageSelfProductVoList" to list.take(6).map { productJson(it, r) }, "sortOrder" to i)
    }
    val custom = page.getJSONArray("customCategoryIds").mapNotNull { cid -> categories.firstOrNull { it.getLongValue("id") == (cid as Number).toLong() } }
        .map { obj("id" to it.getLongValue("id"), "title" to it.getString("title")) }
    return obj("countryCode" to countryOf(r).getString("isoCode2"), "createTime" to "", "id" to id.toInt(), "midPageSelfProductCategoryList" to tabs,
        "midPageCustomCategoryList" to custom, "midpageSelfToLanguage" to language, "status" to 1, "title" to page.getString("title"), "updateTime" to "")
}

/**
 * The colour and size of a SKU of the catalogue: its name is "Colour / Size", or one of them alone (the product's
 * attributes tell which, a lone colour or size taking the product's only other value).
 */
internal fun Shop.skuParts(p: JSONObject, skuId: Long): Pair<String, String> {
    val name = skuName(p, skuId)
    val colors = attributesOf(p, "colors")
    val sizes = attributesOf(p, "sizes")
    return when {
        name.contains(" / ") -> name.substringBefore(" / ") to name.substringAfter(" / ")
        name in colors -> name to (sizes.singleOrNull() ?: "")
        else -> (colors.firstOrNull() ?: "") to name
    }
}

/** A SKU's code as the app splits it: "P<id>-<colour>[-<size>]" (part 1 the colour, part 2 the size). */
internal fun Shop.skuCode(p: JSONObject, skuId: Long): String {
    val (color, size) = skuParts(p, skuId)
    return "P" + p.getLongValue("id") + "-" + color + if (size.isEmpty()) "" else "-$size"
}

/** NormsType rows of a product: its colours (type 1) and, when it has any, its sizes (type 2), as its SKUs hold them. */
internal fun Shop.normsTypesJson(p: JSONObject): List<JSONObject> {
    val id = p.getLongValue("id")
    val parts = (0 until p.getJSONArray("skus").size).map { skuParts(p, skuId(p, it)) }
    fun norms(type: Int, values: List<String>) = values.distinct().filter { it.isNotEmpty() }.map { v ->
        obj("code" to v, "thumb" to image("product_${id}_" + v.replace(' ', '_')), "title" to v, "typeStatus" to 1, "skuSoftType" to type,
            "propertyImgs" to if (type == 1) image("product_${id}_" + v.replace(' ', '_')) else null, "sizeDataVoList" to null)
    }
    return listOf(1 to parts.map { it.first }, 2 to parts.map { it.second }).map { (type, values) -> type to norms(type, values) }
        .filter { it.second.isNotEmpty() }.map { (type, list) ->
            obj("createTime" to "", "id" to id * 10 + type, "productCode" to "P$id", "productId" to id, "title" to if (type == 1) "Color" else "Size",
                "type" to type, "updateTime" to "", "normList" to list)
        }
}

internal fun Shop.attributesOf(p: JSONObject, key: String): List<String> =
    self.attributes.getJSONObject(p.getString("id"))?.getJSONArray(key)?.map { it as String } ?: emptyList()

internal fun Shop.discountOf(p: JSONObject): Double = Math.round((1 - p.getDoubleValue("price") / p.getDoubleValue("originPrice")) * 100).toDouble()

/** Comma lists ("3,7,") of the filter: ids or names, empty parts dropped. */
internal fun commaList(text: String?): List<String> = (text ?: "").split(',').map { it.trim() }.filter { it.isNotEmpty() }

/**
 * The products a custom search covers: a custom category (customCategoryId), else a middle page (midPageId, its tab
 * categoryId, or the categories chosen in customCategoryIdStr); then colours, sizes, discount (percent) and price
 * (in the request's currency) bounds; sorted by sortField (1 sales, 2 price, 3 rating, 4 newest), sortType 1 ascending.
 */
internal fun Shop.filteredProducts(r: Shop.Request): List<JSONObject> {
    val chosen = commaList(r.param("customCategoryIdStr")).mapNotNull { it.toLongOrNull() }
    val categoryIds: List<Long> = when {
        r.long("customCategoryId") > 0 -> {
            val id = r.long("customCategoryId")
            listOf(id) + categories.filter { it.getLongValue("parentId") == id }.map { it.getLongValue("id") }
        }
        chosen.isNotEmpty() -> chosen
        r.long("midPageId") > 0 -> midPageCategories(midPage(r.long("midPageId")), r.long("categoryId", r.long("midPageSelfProductCategoryId")))
        else -> emptyList()
    }
    val colors = commaList(r.param("colorStr"))
    val sizes = commaList(r.param("sizeStr"))
    val discountLower = r.param("discountLower")?.toDoubleOrNull() ?: 0.0
    val discountUpper = r.param("discountUpper")?.toDoubleOrNull()?.takeIf { it > 0 } ?: Double.MAX_VALUE
    val priceLower = r.param("priceLower")?.toDoubleOrNull() ?: 0.0
    val priceUpper = r.param("priceUpper")?.toDoubleOrNull()?.takeIf { it > 0 } ?: Double.MAX_VALUE
    var list = products.filter { p ->
        (categoryIds.isEmpty() || p.getLongValue("categoryId") in categoryIds) &&
            (colors.isEmpty() || attributesOf(p, "colors").any { it in colors }) &&
            (sizes.isEmpty() || attributesOf(p, "sizes").any { it in sizes }) &&
            discountOf(p) in discountLower..discountUpper &&
            money(p.getDoubleValue("price"), r) in priceLower..priceUpper
    }
    val key: ((JSONObject) -> Double)? = when (r.int("sortField", -1)) {
        1 -> { p -> p.getDoubleValue("soldNums") }
        2 -> { p -> p.getDoubleValue("price") }
        3 -> { p -> p.getDoubleValue("score") }
        4 -> { p -> p.getDoubleValue("id") }
        else -> null
    }
    if (key != null) list = if (r.int("sortType") == 1) list.sortedBy(key) else list.sortedByDescending(key)
    return list
}

/** SelfPdFilterBean: the colours, sizes and discount/price ranges found in the products the search covers (no filters applied). */
internal fun Shop.searchParams(r: Shop.Request): JSONObject {
    val scope = JSONObject(true)
    listOf("customCategoryId", "midPageId", "customCategoryIdStr", "categoryId").forEach { key -> r.param(key)?.let { scope[key] = it } }
    val list = filteredProducts(Shop.Request("GET", r.path, scope.mapValues { it.value.toString() }, JSONObject(), r.header))
    val prices = list.map { money(it.getDoubleValue("price"), r) }
    val discounts = list.map { discountOf(it) }
    return obj("colorList" to list.flatMap { attributesOf(it, "colors") }.distinct(), "discountLower" to (discounts.minOrNull() ?: 0.0),
        "discountUpper" to (discounts.maxOrNull() ?: 0.0), "priceLower" to (prices.minOrNull() ?: 0.0), "priceUpper" to (prices.maxOrNull() ?: 0.0),
        "formatPriceLower" to Math.floor(prices.minOrNull() ?: 0.0), "formatPriceUpper" to Math.ceil(prices.maxOrNull() ?: 0.0),
        "selfProductCount" to list.size, "sizeList" to list.flatMap { attributesOf(it, "sizes") }.distinct())
}

/** SelfCouponProBean: a coupon the user holds (or any coupon) with a page of the products it covers, and the time it has left (a day from now). */
internal fun Shop.couponProducts(r: Shop.Request): JSONObject {
    val c = coupons.firstOrNull { it.getLongValue("id") == r.long("couponId") } ?: throw Shop.ApiError(3007, "coupon not found")
    val covered = c.getJSONArray("productIds").map { (it as Number).toLong() }
    val list = products.filter { covered.isEmpty() || it.getLongValue("id") in covered }
    val j = couponJson(c, r)
    return obj("couponLimit" to j["couponLimit"], "couponValue" to j["couponValue"], "currency" to j["currency"], "formatCouponLimit" to j["formatCouponLimit"],
        "formatCouponValue" to j["formatCouponValue"], "numberLimit" to 1, "timestamp" to 86_400_000L, "type" to j["type"],
        "useType" to if (covered.isEmpty()) 1 else 2, "couponType" to j["couponType"],
        "productVoList" to recordsOf(page(list, r).mapRecords { productJson(it, r) }))
}

/** ProDescBean rows of a product's description (category and tag). */
internal fun Shop.productDescriptions(r: Shop.Request): List<JSONObject> {
    val p = product(r.long("productId"))
    return (self.descriptions.getJSONArray(p.getString("id")) ?: return emptyList()).mapIndexed { i, d ->
        d as JSONObject
        obj("categoryName" to d.getString("categoryName"), "createTime" to "", "id" to p.getLongValue("id") * 100 + i, "languageCode" to "EN",
            "sort" to i, "tagDesc" to "", "tagName" to d.getString("tagName"), "type" to 1, "updateTime" to "", "weightVal" to "300")
    }
}

// ---- reviews, history, activities ----

/** 0 when the user may review the product of this order (received, not reviewed yet), else 1. */
internal fun Shop.reviewBlocked(r: Shop.Request): Int {
    val user = requireUser(r)
    val orderId = r.long("orderId")
    val productId = r.long("productId")
    val order = orders.firstOrNull { it.getLongValue("orderId") == orderId && it.getLongValue("userId") == user.getLongValue("id") }
        ?: return 1  // no order of this user (e.g. "write a review" without a received order)
    val holds = order.getJSONArray("lines").any { (it as JSONObject).getLongValue("productId") == productId }
    val reviewed = reviews.any { it.getLongValue("evaluateOrderId") == orderId && it.getLongValue("evaluateProductId") == productId }
    return if (holds && order.getIntValue("status") == Shop.COMPLETED && !reviewed) 0 else 1
}

internal fun Shop.viewedOf(r: Shop.Request) = self.viewed.getOrPut(ownerKey(r)) { LinkedHashSet() }

/** Called by self/product/details: the product moves to the end of the owner's history. */
internal fun Shop.viewedSelf(r: Shop.Request, productId: Long) {
    val h = viewedOf(r)
    h.remove(productId)
    h.add(productId)
}

/** A browse tag counts once per user; the answer says whether this call counted it. */
internal fun Shop.browseTag(r: Shop.Request): String {
    val tag = (r.param("linkSign") ?: "").trim()
    if (tag.isEmpty()) throw Shop.ApiError(2109, "linkSign is empty")
    val added = self.browseTags.getOrPut(requireUser(r).getLongValue("id")) { LinkedHashSet() }.add(tag)
    return if (added) "1" else "0"
}

// ---- customer-service chat ----

internal fun Shop.chatOf(r: Shop.Request): MutableList<JSONObject> {
    val user = requireUser(r)
    val key = user.getLongValue("id").toString() + ":" + r.int("categoryType", 1)
    return self.chats.getOrPut(key) {
        // A new conversation opens with the service's welcome.
        mutableListOf(chatMessage(user, 0, r.int("categoryType", 1), 1, self.faq.getString("welcome"), 1, 0))
    }
}

/** A ChartBean: receiverType is the side it is shown on (the app's own messages carry the value the app sends). */
internal fun Shop.chatMessage(user: JSONObject, adminId: Long, categoryType: Int, messageType: Int, content: String, receiverType: Int, localId: Long) = obj(
    "adminId" to adminId, "createTime" to now(), "createUserId" to user.getLongValue("id"), "id" to ids.incrementAndGet(), "messageType" to messageType,
    "postContent" to content, "receiverType" to receiverType, "senderImage" to if (receiverType == 1) image("service_avatar") else image("user_" + user.getLongValue("id")),
    "senderName" to if (receiverType == 1) "Customer service" else user.getString("nickname"), "status" to 1, "updateTime" to now(),
    "updateUserId" to user.getLongValue("id"), "userId" to user.getLongValue("id"), "faqList" to null, "categoryType" to categoryType, "msgLocalId" to localId)

/** ChartListBean: newest first, paged (the app turns each page round). */
internal fun Shop.chatPage(r: Shop.Request): JSONObject {
    val list = chatOf(r).reversed()
    return page(list, r).fluentPut("searchCount", true)
}

/** Keeps the user's text (1) or picture (3) message; the first one of a conversation gets the service's automatic answer. */
internal fun Shop.chatSend(r: Shop.Request): String {
    val user = requireUser(r)
    val content = (r.param("postContent") ?: "").trim()
    if (content.isEmpty()) throw Shop.ApiError(2401, "the message is empty")
    val messageType = r.int("messageType", 1)
    if (messageType != 1 && messageType != 3) throw Shop.ApiError(2402, "unknown message type")
    val chat = chatOf(r)
    val firstFromUser = chat.none { it.getLongValue("createUserId") == user.getLongValue("id") && it.getIntValue("receiverType") != 1 }
    chat.add(chatMessage(user, r.long("adminId"), r.int("categoryType", 1), messageType, content, r.int("receiverType", 2), r.long("msgLocalId")))
    if (firstFromUser) chat.add(chatMessage(user, r.long("adminId"), r.int("categoryType", 1), 1, self.faq.getString("autoReply"), 1, 0))
    return ""
}

/**
 * FAQ cards (FAQListBean): without a type, the topics (level 1); with a topic (faqTypeId, level 1), its questions
 * (level 2); with a question (faqContentId), its answer (level 3).
 */
internal fun Shop.faqList(r: Shop.Request): List<JSONObject> {
    val types = self.faq.getJSONArray("types").map { it as JSONObject }
    val contentId = r.long("faqContentId", -1)
    val typeId = r.long("faqTypeId", -1)
    if (contentId > 0) {
        for (t in types) for (q in t.getJSONArray("questions").map { it as JSONObject }) {
            if (q.getLongValue("id") == contentId) return listOf(obj("content" to q.getString("answer"), "faqContentId" to contentId,
                "faqTypeId" to t.getLongValue("id"), "faqTypeLevel" to 3))
        }
        throw Shop.ApiError(2403, "question not found")
    }
    val type = types.firstOrNull { it.getLongValue("id") == typeId }
    if (type != null) return type.getJSONArray("questions").map { it as JSONObject }.map { q ->
        obj("content" to q.getString("question"), "faqContentId" to q.getLongValue("id"), "faqTypeId" to typeId, "faqTypeLevel" to 2)
    }
    return types.map { obj("content" to it.getString("title"), "faqContentId" to -1L, "faqTypeId" to it.getLongValue("id"), "faqTypeLevel" to 1) }
}

/** Short-lived upload credentials for the picture store (AliOssTokenBean), one set per call, valid for an hour. */
internal fun Shop.stsToken(r: Shop.Request): JSONObject {
    requireUser(r)
    val expiry = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
        .format(Date(System.currentTimeMillis() + 3_600_000L))
    return obj("accessKeyId" to "STS." + UUID.randomUUID().toString().replace("-", "").take(20), "accessKeySecret" to UUID.randomUUID().toString().replace("-", ""),
        "expiration" to expiry, "securityToken" to UUID.randomUUID().toString())
}
