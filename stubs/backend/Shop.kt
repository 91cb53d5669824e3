// Backend replacement (stand-in): the in-memory shop behind backend.StubBackend. Seeded from backend/seed.json;
// every answer is computed from the request (query, body, token/currency/lang/country/deviceId headers) and
// this state, which the app's own calls change (login, cart, favourites, addresses, orders, device tokens).
// Field names follow the beans in com.valrenor.shopsave.bean, which the app parses with Gson.
package backend

import com.alibaba.fastjson.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class Shop(private val seed: JSONObject, private val baseUrl: String) {

    class Request(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val body: JSONObject,
        val header: (String) -> String
    ) {
        /** A parameter from the query or, for POSTs, the body. */
        fun param(name: String): String? = query[name] ?: body[name]?.toString()
        fun long(name: String, default: Long = 0L): Long = param(name)?.trim()?.toDoubleOrNull()?.toLong() ?: default
        fun int(name: String, default: Int = 0): Int = long(name, default.toLong()).toInt()
    }

    companion object {
        /** Order states as the order list tabs filter them. */
        const val UNPAID = 0
        const val PAID = 1
        const val SHIPPED = 2
        const val COMPLETED = 3
        const val CANCELLED = 7  // the app's "closed"; 4..6 are disputes and refunds
    }

    class ApiError(val code: Int, message: String) : Exception(message)

    /** A successful answer with a code other than 200 (the app reads some codes on success, e.g. 40016 after a coupon claim). */
    class Coded(val code: Int, val data: Any?)

    internal class CartLine(val cartId: Long, val productId: Long, var skuId: Long, var quantity: Int, var couponId: Long, val created: Long)

    internal val ids = AtomicLong(10_000)
    internal val config = seed.getJSONObject("config")
    internal val countries = seed.getJSONArray("countries").map { it as JSONObject }
    internal val currencies = seed.getJSONArray("currencies").map { it as JSONObject }
    internal val languages = seed.getJSONArray("languages").map { it as JSONObject }
    internal val categories = seed.getJSONArray("categories").map { it as JSONObject }
    internal val products = seed.getJSONArray("products").map { it as JSONObject }
    internal val stores = seed.getJSONArray("stores").map { it as JSONObject }
    internal val coupons = seed.getJSONArray("coupons").map { it as JSONObject }
    internal val users = seed.getJSONArray("users").map { it as JSONObject }.toMutableList()
    internal val addresses = seed.getJSONArray("addresses").map { it as JSONObject }.toMutableList()
    internal val sessions = HashMap<String, Long>()
    internal val carts = HashMap<String, MutableList<CartLine>>()
    internal val favourites = HashMap<String, LinkedHashSet<Long>>()
    internal val history = HashMap<String, LinkedHashSet<Long>>()  // viewed store offers per owner
    internal val orders = ArrayList<JSONObject>()
    internal val deviceTokens = HashMap<String, JSONObject>()

    // The users of seed_account.json join the users before any request reads them (a sign-in, a forgotten password, ...).
    init { accountState }

    private val routes: Map<String, (Request) -> Any?> = shellRoutes() + accountRoutes() + homeRoutes() + selfShopRoutes() +
        dealRoutes() + walletRoutes() + messageRoutes() + mapOf(
        // start path
        "country/getMatchCountryLanguageCurrency" to ::matchCountry,
        "app/home/tab" to ::homeTabs,
        "homePage/getModelVo_V2_0" to { r -> homeTabModels(r) ?: homeModels(r) },  // the home pages' regions: ShopHomeTab.kt
        "user/updateDeviceToken" to ::updateDeviceToken,
        "user/sendMailVerifyCode" to { r -> sendCode(r.param("email")) },
        "user/sendMsgVerifyCode" to { r -> sendCode(r.param("phone")) },
        "user/verifyMailCode" to { r -> checkCode(r.param("email"), r.param("verifyCode")); "" },
        "AppInfo/cart/shoppings" to { r -> cartOf(r).sumOf { it.quantity } },
        "custom/category/list" to ::customCategories,
        "cart/item/list" to ::cartList,
        "cart/item/compute/total" to ::cartTotal,
        "self/product/shopCart/resemblanceNew" to { r -> listOf(obj("id" to 1, "categoryDesc" to "", "categoryName" to "You may also like",
            "selfProductDetailsVoList" to recordsOf(related(ids(r.param("selfProductIds")), r)), "isSelect" to false)) },
        "user/refreshUserInfo" to { r -> userInfo(requireUser(r), tokenOf(r)) },
        // account
        // user/post_app_login, user/post_register: ShopAccount.kt (accountRoutes)
        "user/post_app_logout" to { r -> sessions.remove(tokenOf(r)); "" },
        "user/post_updateBaseInfo" to ::updateBaseInfo,
        "user/post_updatePassword" to ::resetPassword,
        "user/post_updateEmail" to ::updateEmail,
        // country/updateUserLanguageOrCurrency: ShopAccount.kt (accountRoutes)
        // products
        "self/product/details" to { r -> productJson(product(r.long("productId")), r).also { viewedSelf(r, it.getLongValue("productId")) } },
        "self/product/details/resemblance" to { r -> related(ids(r.param("selfProductId") ?: r.param("productId")), r) },
        "self/product/resemblance" to { r -> related(ids(r.param("selfProductIds")), r) },
        "self/product/shopCart/resemblance" to { r -> related(ids(r.param("selfProductId")), r) },
        "self/product/paySuccess/resemblance" to { r -> related(orders.filter { it.getLongValue("userId") == userOf(r)?.getLongValue("id") }
            .flatMap { o -> o.getJSONArray("lines").map { (it as JSONObject).getLongValue("productId") } }, r) },
        "self/select/desc" to { r -> productDescriptions(r) },
        "evaluate/query" to ::reviewPage,
        "evaluate/save" to ::saveReview,
        "self/product/esSearch" to ::productPage,
        "self/product/customSearch" to ::productPage,
        "self/pro/collection/click" to ::collectionClick,
        "self/pro/collection/list" to { r -> page(favouritesOf(r).map { product(it) }, r).mapRecords { productJson(it, r) } },
        // cart
        "cart/item/add" to ::cartAdd,
        "cart/item/update" to ::cartUpdate,
        "cart/item/delete" to ::cartDelete,
        // addresses
        "ship/list" to { r -> addressesOf(r) },
        "ship/one" to { r -> addressJson(address(r, r.long("shipId", r.long("id")))) },
        "ship/add" to ::addressAdd,
        "ship/init" to { r -> requireUser(r).let { u -> val c = countryOf(r)
            addressJson(obj("countryCode" to c.getString("isoCode2"), "countryId" to c.getLongValue("id"), "areaCode" to c.getString("phoneNumberAttr"),
                "name" to listOf(u.getString("firstName"), u.getString("lastName")).joinToString(" ").trim(), "phone" to u.getString("phoneNumber").removePrefix(c.getString("phoneNumberAttr")))) } },
        "ship/update" to ::addressUpdate,
        "ship/delete" to { r -> addresses.remove(address(r, r.long("shipId", r.long("id")))); "" },
        // orders
        "self/order/generateConfirmOrder" to ::confirmOrder,
        "self/order/createOrder" to ::createOrder,
        "self/order/list" to ::orderList,
        "self/order/detail" to { r -> orderDetail(order(r), r) },
        "self/order/cancel/order" to { r -> setOrderStatus(r, CANCELLED) },
        "self/order/confirm/receipt" to { r -> setOrderStatus(r, COMPLETED) },
        // the store-linked catalogue (ProductBean / CategoryBean): same products, seen as store offers
        "productCategory/getAllParentList" to { r -> page(categories.filter { it.getLongValue("parentId") == 0L }, r).mapRecords { categoryBean(it) }.fluentPut("searchCount", true) },
        "productCategory/getSubListByParentId" to { r -> page(categories.filter { it.getLongValue("parentId") == r.long("parentCategoryId") }, r).mapRecords { categoryBean(it) }.fluentPut("searchCount", true) },
        "productInfo/getProductListByFirstCategory" to ::offerPage,
        "productInfo/getProductList" to ::offerPage,
        "productInfo/getByProductId" to { r -> offerJson(product(r.long("productId")), r) },
        "productFavorite/post_addFavorite" to { r -> offerFavourites(r).add(product(r.long("productId")).getLongValue("id")); "" },
        "productFavorite/post_withdrawFavorite" to { r -> offerFavourites(r).remove(r.long("productId")); "" },
        "productFavorite/post_list" to { r -> page(offerFavourites(r).reversed().map { product(it) }, r).mapRecords { offerJson(it, r) }.fluentPut("searchCount", true) },
        "productBrowsingHistory/post_addHistory" to { r -> history(r).let { h -> val id = product(r.long("productId")).getLongValue("id"); h.remove(id); h.add(id) }; "" },
        "productBrowsingHistory/post_list" to { r -> page(history(r).reversed().map { product(it) }, r).mapRecords { offerJson(it, r) }.fluentPut("searchCount", true) },
        // coupons
        "self/user/coupon/list" to ::myCoupons,
        "self/user/coupon/receive" to ::receiveCoupon,
        // deals: ShopDeals.kt (dealRoutes)
        // wallet and withdrawals
        "userAmount/getUserAmountInfo" to { r -> walletJson(requireUser(r), r) },
        "userAmount/getWithdrawalMethod" to ::withdrawMethods,
        "userAmount/getAccountList" to ::withdrawMethods,
        "userAmount/getWithdrawalFeeCalDetail" to ::withdrawFee,
        "userAmount/withdrawApply" to ::withdrawApply,
        "userAmount/getWithdrawalRecord" to ::withdrawRecords,
        // languages and currencies
        "country/getLanguageByCountry" to { _ -> languages.map { languageJson(it) } },
        "country/getCurrencyByLanguage" to { _ -> currencies.map { currencyJson(it) } },
        "country/getCountryAttrPhone" to { _ -> countries.map { countryPhoneJson(it) } },
        // reports the app sends in the background: kept, answered with how many were taken
        "user/firstOpenAppRecord" to { r -> record(r); obj() },  // the app reads a Jump (BaseData<Jump>)
        "userActionLog/saveAction" to ::record,
        "userActionLog/saveActionByList" to ::record,
        "userActionLog/saveResourceLog" to ::record,
        "system/messageCallBack" to ::record,
        "system/messageCallBackByList" to ::record,
        "ad/addStatistics" to ::record,
        "user/postKochavaData" to ::record
    )

    /** Background reports, kept per path. */
    val reports = HashMap<String, MutableList<JSONObject>>()

    internal fun record(r: Request): String {
        val items = (r.body["list"] as? List<*>)?.map { it as? JSONObject ?: obj("value" to it) } ?: listOf(JSONObject(r.query + r.body))
        reports.getOrPut(r.path) { ArrayList() }.addAll(items)
        return items.size.toString()
    }

    @Synchronized
    fun answer(request: Request): JSONObject {
        val route = routes[request.path]
            ?: return envelope(404, "no such endpoint: ${request.path}", false, null)
        return try {
            route(request).let { if (it is Coded) envelope(it.code, "success", true, it.data) else envelope(200, "success", true, it ?: "") }
        } catch (e: ApiError) {
            envelope(e.code, e.message ?: "", false, null)
        }
    }

    internal fun envelope(code: Int, message: String, success: Boolean, data: Any?) =
        JSONObject(true).fluentPut("code", code).fluentPut("message", message).fluentPut("success", success).fluentPut("data", data)

    // ---- common helpers ----

    fun image(name: String) = "${baseUrl}img/$name.png"

    internal fun obj(vararg pairs: Pair<String, Any?>) = JSONObject(true).apply { pairs.forEach { put(it.first, it.second) } }

    internal fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    internal fun tokenOf(r: Request) = r.header("token")

    internal fun userOf(r: Request): JSONObject? {
        val token = tokenOf(r)
        if (token.isEmpty()) return null
        val id = sessions[token] ?: throw ApiError(4002, "login expired")
        return users.first { it.getLongValue("id") == id }
    }

    internal fun requireUser(r: Request) = userOf(r) ?: throw ApiError(401, "please log in")

    /** Cart, favourites and history belong to the user, or before login to the device. */
    internal fun ownerKey(r: Request) = userOf(r)?.let { "user:" + it.getLongValue("id") } ?: ("device:" + r.header("deviceId"))

    internal fun cartOf(r: Request) = carts.getOrPut(ownerKey(r)) { ArrayList() }

    internal fun favouritesOf(r: Request) = favourites.getOrPut(ownerKey(r)) { LinkedHashSet() }

    internal fun countryOf(r: Request): JSONObject =
        countries.firstOrNull { it.getString("isoCode2").equals(r.header("country"), true) }
            ?: countries.first { it.getString("isoCode2") == config.getString("defaultCountry") }

    internal fun currencyOf(r: Request): JSONObject =
        currencies.firstOrNull { it.getString("code").equals(r.header("currency"), true) }
            ?: currencies.first { it.getString("code") == countryOf(r).getString("useCurrency") }

    /** Seed prices are in USD; answers are in the currency the app sends in its header. */
    internal fun money(usd: Double, r: Request) = Math.round(usd * currencyOf(r).getDoubleValue("rate") * 100) / 100.0

    /** The app puts the currency symbol before each *Format field itself: the text holds the amount only. */
    internal fun format(usd: Double, r: Request) = String.format(Locale.US, "%.2f", money(usd, r))

    internal fun page(all: List<JSONObject>, r: Request): JSONObject {
        val size = r.int("pageSize", 20).coerceAtLeast(1)
        val current = r.int("pageNum", r.int("current", 1)).coerceAtLeast(1)
        val records = all.drop((current - 1) * size).take(size)
        return obj("current" to current, "pages" to (all.size + size - 1) / size, "size" to size, "total" to all.size, "records" to records)
    }

    internal fun JSONObject.mapRecords(transform: (JSONObject) -> JSONObject): JSONObject =
        apply { put("records", (get("records") as List<*>).map { transform(it as JSONObject) }) }

    // ---- countries, languages, currencies ----

    internal fun countryJson(c: JSONObject) = obj(
        "addressFormat" to c.getString("addressFormat"), "id" to c.getLongValue("id"), "isoCode2" to c.getString("isoCode2"),
        "isoCode3" to c.getString("isoCode3"), "name" to c.getString("name"), "nationalFlag" to image("flag_" + c.getString("isoCode2")),
        "useCurrency" to c.getString("useCurrency")
    )

    internal fun countryPhoneJson(c: JSONObject) = countryJson(c).fluentPutAll(mapOf(
        "phoneNumberAttr" to c.getString("phoneNumberAttr"), "phoneNumberAttrView" to c.getString("phoneNumberAttr"),
        "phoneStatus" to 1, "postcodeRequired" to (c.getString("isoCode2") == "BR"), "status" to true
    ))

    internal fun currencyJson(c: JSONObject) = obj(
        "code" to c.getString("code"), "currencySymbol" to c.getString("currencySymbol"),
        "nationalFlag" to image("currency_" + c.getString("code")), "targetTitle" to c.getString("targetTitle")
    )

    internal fun languageJson(l: JSONObject) = obj(
        "chineseName" to l.getString("chineseName"), "code" to l.getString("code"), "directory" to l.getString("directory"),
        "id" to l.getLongValue("id"), "image" to image("lang_" + l.getString("code")), "locale" to l.getString("locale"),
        "name" to l.getString("name"), "sortOrder" to l.getIntValue("sortOrder")
    )

    internal fun matchCountry(r: Request): JSONObject {
        val country = countries.firstOrNull { it.getString("isoCode2").equals(r.param("countryCode"), true) }
            ?: countries.first { it.getString("isoCode2") == config.getString("defaultCountry") }
        val language = languages.firstOrNull { it.getString("code").equals(r.param("languageCode"), true) }
            ?: languages.first { it.getString("code") == country.getString("defaultLanguage") }
        val currency = currencies.first { it.getString("code") == country.getString("useCurrency") }
        fun url(key: String) = config.getString(key).replace("BASE", baseUrl)
        return obj(
            "country" to countryJson(country), "currency" to currencyJson(currency), "language" to languageJson(language),
            "h5Domain" to url("h5Domain"), "privacyPolicy" to url("privacyPolicy"), "userAgreement" to url("userAgreement"),
            "imgParam" to config.getString("imgParam")
        )
    }

    // ---- categories and home ----

    internal fun categoryJson(c: JSONObject): JSONObject {
        val id = c.getLongValue("id")
        val parent = c.getLongValue("parentId")
        return obj(
            "description" to c.getString("description"), "id" to id, "image" to image("category_$id"),
            "level" to if (parent == 0L) 1 else 2, "parentId" to parent, "title" to c.getString("title"),
            "categoryList" to categories.filter { it.getLongValue("parentId") == id }.map { categoryJson(it) }
        )
    }

    internal fun customCategories(r: Request): List<JSONObject> {
        val id = r.long("id")
        // A category page shows each sub-category's own categories as tiles; one that has none is its own tile.
        return categories.filter { it.getLongValue("parentId") == id }.map { c -> categoryJson(c).also { j ->
            if (id > 0 && (j["categoryList"] as List<*>).isEmpty()) j["categoryList"] = listOf(categoryJson(c)) } }
    }

    internal fun homeTabs(r: Request): List<JSONObject> {
        val type = r.int("type", 1)
        return seed.getJSONArray("homeTabs").map { it as JSONObject }.filter { it.getIntValue("menu") == type }
            .sortedBy { it.getIntValue("sort") }.map { tab ->
                val categoryId = tab.getLongValue("categoryIds")
                obj(
                    "categoryIds" to categoryId, "image" to image("tab_" + tab.getIntValue("sort")), "name" to tab.getString("name"),
                    "sort" to tab.getIntValue("sort"), "type" to tab.getIntValue("type"),
                    "categoryList" to categories.filter { categoryId > 0 && it.getLongValue("parentId") == categoryId }.map { categoryJson(it) }
                )
            }
    }

    internal fun jumpJson(item: JSONObject): JSONObject? = when {
        item.containsKey("jump") -> obj("jumpType" to 4, "pageId" to "40", "gp1" to item.getString("jump"), "link" to "", "productId" to "", "productsId" to "", "gp2" to "")
        item.containsKey("page") -> obj("jumpType" to 4, "pageId" to item.getString("page"), "gp1" to (item.getString("gp1") ?: ""), "link" to "", "productId" to "", "productsId" to "", "gp2" to "")
        item.containsKey("category") -> obj("jumpType" to 3, "productsId" to item.getString("category"), "pageId" to "", "link" to "", "productId" to "", "gp1" to "", "gp2" to "")
        else -> null
    }

    internal fun contentJson(item: JSONObject, r: Request? = null): JSONObject {
        val content = obj()
        listOf("coupon_amount_format", "icon_img", "productMainImageUrl", "showTime", "title_no", "conter_background_color", "title",
            "title_font_color", "title_font_size", "title_background_color", "sub_title", "sub_title_font_color", "sub_title_font_size",
            "name", "name_color", "name_size", "name_background_color", "detail", "detail_size", "detail_color", "end_time",
            "show_start_time", "show_end_time", "goto_link").forEach { content[it] = "" }
        val id = item.getLongValue("id")
        content.fluentPutAll(mapOf("id" to id, "img" to image("banner_$id"), "title" to item.getString("title"), "name" to item.getString("title"),
            "showTime" to (item.getString("showTime") ?: ""), "jump" to jumpJson(item), "BroadcastContent" to listOf(item.getString("title"))))
        if (r != null && item.containsKey("coupon")) content.fluentPutAll(couponContent(item.getLongValue("coupon"), r))
        return content
    }

    internal fun productsOfCategory(categoryId: Long): List<JSONObject> =
        if (categoryId <= 0) products
        else products.filter { p -> p.getLongValue("categoryId") == categoryId || categories.any { it.getLongValue("id") == p.getLongValue("categoryId") && it.getLongValue("parentId") == categoryId } }

    /** Modules of a region; regions 2 and 52 are the paged product feed below a home page. */
    internal fun homeModels(r: Request): List<JSONObject> {
        val regionType = r.int("regionType")
        val categoryId = r.long("customCategoryId")
        if (regionType == 2 || regionType == 52) {
            val feed = page(productsOfCategory(categoryId), r)
            @Suppress("UNCHECKED_CAST") val records = feed["records"] as List<JSONObject>
            if (records.isEmpty()) return emptyList()
            val vo = obj("showType" to 26, "modelType" to 26, "regionType" to regionType, "layoutId" to 5200L + r.int("pageNum", 1),
                "layoutTitle" to "", "productNumber" to records.size, "selfProductDetailsVoList" to records.map { productJson(it, r) })
            return listOf(obj("rvItemType" to 52, "homeModelVo" to vo))
        }
        return seed.getJSONArray("modules").map { it as JSONObject }.filter { it.getIntValue("regionType") == regionType }.map { module ->
            val vo = JSONObject(true).fluentPutAll(module.getJSONObject("vo"))
            vo["regionType"] = regionType
            vo["layoutImg"] = image("layout_" + vo.getLongValue("layoutId"))
            vo["contentData"] = module.getJSONArray("content").map { contentJson(it as JSONObject, r) }
            obj("rvItemType" to 0, "homeModelVo" to vo)
        }
    }

    // ---- products ----

    internal fun product(id: Long): JSONObject = products.firstOrNull { it.getLongValue("id") == id } ?: throw ApiError(3001, "product $id not found")

    internal fun skuId(p: JSONObject, index: Int) = p.getLongValue("id") * 10 + index

    internal fun skuName(p: JSONObject, skuId: Long): String = p.getJSONArray("skus").getString((skuId - p.getLongValue("id") * 10).toInt().coerceIn(0, p.getJSONArray("skus").size - 1))

    fun productJson(p: JSONObject, r: Request): JSONObject {
        val id = p.getLongValue("id")
        val price = p.getDoubleValue("price")
        val origin = p.getDoubleValue("originPrice")
        val currency = currencyOf(r).getString("currencySymbol")
        val country = countryOf(r).getString("isoCode2")
        val code = "P$id"
        val inCart = cartOf(r).filter { it.productId == id }.sumOf { it.quantity }
        val skus = p.getJSONArray("skus").mapIndexed { i, name ->
            obj("skuId" to skuId(p, i), "localCountry" to country, "originalPrice" to money(origin, r), "formatOriginPrice" to format(origin, r),
                "productCode" to code, "productSku" to skuCode(p, skuId(p, i)), "salePrice" to money(price, r), "currency" to currency, "formatPrice" to format(price, r),
                "stock" to p.getIntValue("stock"), "storehouseCode" to "WH1", "storeHouseCode" to "WH1",
                "formatFalseBidSalePrice" to format(price, r), "formatFalseBidOriginPrice" to format(origin, r))
        }
        val discount = Math.round((1 - price / origin) * 100).toDouble()
        return obj(
            "cid" to p.getString("categoryId"), "classId" to p.getLongValue("categoryId"), "country" to country, "currency" to currency,
            "discount" to discount, "discountFormat" to "${discount.toInt()}%", "endTime" to "", "freight" to money(config.getDoubleValue("shippingFee"), r),
            "imgAttr" to "", "isCollection" to if (favouritesOf(r).contains(id)) 1 else 0, "isFreeOpen" to 0, "isJoin" to 0, "groupBuy" to 0,
            "marketingType" to 0, "name" to p.getString("title"), "originPrice" to money(origin, r), "plateForm" to 1, "price" to money(price, r),
            "proDesc" to p.getString("desc"), "productCode" to code, "productId" to id, "productImg" to image("product_$id"),
            "productSku" to p.getJSONArray("skus").getString(0), "purchasePrice" to money(price, r), "review" to p.getIntValue("review"),
            "salePrice" to money(price, r), "score" to p.getDoubleValue("score"), "shopCode" to "S" + p.getString("storeId"),
            "siteSkus" to skus, "sizeJson" to "", "skuTitle" to p.getJSONArray("skus").joinToString(" / "), "startTime" to "",
            "statisticsCollection" to favourites.values.count { it.contains(id) }, "status" to 1, "stock" to p.getIntValue("stock"),
            "storeHouseCode" to "WH1", "supplierCode" to "SUP" + p.getString("storeId"), "supplierStatus" to 1, "timestamp" to System.currentTimeMillis(),
            "title" to p.getString("title"), "weightVal" to 300, "isFreeShipping" to if (price >= config.getDoubleValue("freeShippingOver")) 1 else 0,
            "formatPrice" to format(price, r), "formatOriginPrice" to format(origin, r), "formatFreight" to format(config.getDoubleValue("shippingFee"), r),
            "joinHeadImg" to "", "cartCount" to inCart, "freightConfigUrl" to "", "formatFalseBidSalePrice" to format(price, r),
            "formatFalseBidOriginPrice" to format(origin, r), "isAvailable" to if (p.getIntValue("stock") > 0) 1 else 0,
            "soldNums" to p.getIntValue("soldNums"), "iconImg" to image("icon_$id"), "rateProgressType" to 0,
            "rateProgress" to discount.toInt(),  // type 0: the app shows it as "n% OFF" (a sold-share bar is type 1: ShopHomeTab.kt)
            "productType" to 0, "flashSaleEndTime" to 0, "sizeChartSwitch" to 0, "sizeChartId" to 0, "marketCode" to "", "midPageRank" to 0,
            "normsTypes" to normsTypesJson(p), "localCountrys" to listOf(obj("countryCode" to country, "name" to countryOf(r).getString("name"))),
            "productCouponList" to coupons.filter { c -> c.getJSONArray("productIds").let { it.isEmpty() || it.contains(id.toInt()) } }.map { couponJson(it, r) }
        )
    }

    internal fun couponJson(c: JSONObject, r: Request): JSONObject {
        val amount = c.getDoubleValue("amount")
        return obj("ccId" to c.getLongValue("id"), "cpId" to c.getLongValue("id"), "couponId" to c.getLongValue("id"),
            "couponValue" to if (amount > 0) money(amount, r) else c.getDoubleValue("percent"), "currency" to currencyOf(r).getString("currencySymbol"),
            "discount" to c.getDoubleValue("percent"), "endTime" to "", "endTimeFormat" to "", "startTime" to "", "startTimeFormat" to "",
            "formatCouponLimit" to format(c.getDoubleValue("threshold"), r),
            "formatCouponValue" to if (amount > 0) format(amount, r) else c.getIntValue("percent").toString() + "%",
            "isReceiver" to if (claimedOf(r)?.containsKey(c.getLongValue("id")) == true) 1 else 0, "salePrice" to 0.0, "type" to if (amount > 0) 1 else 2, "useType" to 1, "isLnvalid" to 0, "isUse" to 0,
            "couponType" to if (amount > 0) 1 else 2, "numberLimit" to 1, "couponLimit" to money(c.getDoubleValue("threshold"), r))
    }

    internal fun ids(text: String?) = (text ?: "").split(',').mapNotNull { it.trim().toLongOrNull() }

    @Suppress("UNCHECKED_CAST")
    internal fun recordsOf(page: JSONObject) = page["records"] as List<JSONObject>

    /** A page of products of the same categories as the given ones (or classId), the given ones left out, then the rest. */
    internal fun related(productIds: List<Long>, r: Request): JSONObject {
        val categoryIds = productIds.mapNotNull { id -> products.firstOrNull { it.getLongValue("id") == id }?.getLongValue("categoryId") }.toSet() +
            listOfNotNull(r.long("classId").takeIf { it > 0 })
        val pool = products.filter { it.getLongValue("id") !in productIds }
        val sorted = pool.filter { it.getLongValue("categoryId") in categoryIds } + pool.filter { it.getLongValue("categoryId") !in categoryIds }
        return page(sorted, r).mapRecords { productJson(it, r) }
    }

    /** Search by keyword and/or category, sorted as asked, paged. */
    internal fun productPage(r: Request): JSONObject {
        val keyword = (r.param("keyword") ?: r.param("keyWord") ?: r.param("title") ?: "").trim()
        var list = productsOfCategory(r.long("categoryId", r.long("classId", r.long("customCategoryId"))))  // the own-shop category list sends customCategoryId
            .filter { keyword.isEmpty() || it.getString("title").contains(keyword, true) || it.getString("desc").contains(keyword, true) }
        list = when (r.int("sort", r.int("sortType"))) {
            1 -> list.sortedByDescending { it.getIntValue("soldNums") }
            2 -> list.sortedBy { it.getDoubleValue("price") }
            3 -> list.sortedByDescending { it.getDoubleValue("price") }
            else -> list
        }
        return page(list, r).mapRecords { productJson(it, r) }
    }

    internal fun collectionClick(r: Request): String {
        val id = product(r.long("productId")).getLongValue("id")
        if (r.int("status") == 1) favouritesOf(r).add(id) else favouritesOf(r).remove(id)
        return ""
    }

    internal val reviews = seed.getJSONArray("reviews").map { it as JSONObject }.toMutableList()

    internal fun reviewJson(e: JSONObject): JSONObject {
        val user = users.firstOrNull { it.getLongValue("id") == e.getLongValue("userId") }
        return obj("commentContent" to e.getString("commentContent"), "createTime" to e.getString("createTime"), "formatTime" to e.getString("createTime").take(10),
            "evaluateImage" to (e.getString("evaluateImage") ?: ""), "evaluateOrderId" to e.getLongValue("evaluateOrderId"),
            "evaluateProductId" to e.getLongValue("evaluateProductId"), "evaluateProductName" to product(e.getLongValue("evaluateProductId")).getString("title"),
            "goodsScore" to e.getDoubleValue("goodsScore"), "id" to e.getLongValue("id"), "languageCode" to "EN",
            "logisticsScore" to e.getDoubleValue("logisticsScore"), "serviceScore" to e.getDoubleValue("serviceScore"),
            "userName" to if (e.getIntValue("showUserName") == 1 && user != null) user.getString("nickname") else "***",
            "userImage" to image("user_" + e.getLongValue("userId")))
    }

    internal fun reviewPage(r: Request): JSONObject {
        val productId = r.long("evaluateProductId", r.long("productId"))
        val list = reviews.filter { productId <= 0 || it.getLongValue("evaluateProductId") == productId }.sortedByDescending { it.getString("createTime") }
        // orderId: the user's received order of this product not reviewed yet (what "write a review" opens), else 0.
        val reviewable = userOf(r)?.let { u -> orders.filter { o -> o.getLongValue("userId") == u.getLongValue("id") && o.getIntValue("status") == COMPLETED &&
            o.getJSONArray("lines").any { (it as JSONObject).getLongValue("productId") == productId } &&
            reviews.none { it.getLongValue("evaluateOrderId") == o.getLongValue("orderId") && it.getLongValue("evaluateProductId") == productId } }
            .maxByOrNull { it.getLongValue("created") } }
        return obj("evaluateList" to page(list, r).mapRecords { reviewJson(it) }, "isDisplay" to 1, "orderId" to (reviewable?.getLongValue("orderId") ?: 0L))
    }

    /** A review needs a received order holding the product; the product's score follows its reviews. */
    internal fun saveReview(r: Request): String {
        val user = requireUser(r)
        val orderId = r.long("evaluateOrderId")
        val productId = r.long("evaluateProductId")
        if ((r.param("commentContent") ?: "").isBlank()) throw ApiError(2201, "comment is empty")
        val order = orders.firstOrNull { it.getLongValue("orderId") == orderId && it.getLongValue("userId") == user.getLongValue("id") }
            ?: throw ApiError(2101, "order not found")
        if (order.getIntValue("status") != COMPLETED) throw ApiError(2202, "the order is not received yet")
        if (order.getJSONArray("lines").none { (it as JSONObject).getLongValue("productId") == productId }) throw ApiError(2203, "product not in order")
        if (reviews.any { it.getLongValue("evaluateOrderId") == orderId && it.getLongValue("evaluateProductId") == productId }) throw ApiError(2204, "already reviewed")
        reviews.add(obj("id" to ids.incrementAndGet(), "userId" to user.getLongValue("id"), "createTime" to now(), "evaluateOrderId" to orderId,
            "evaluateProductId" to productId, "commentContent" to r.param("commentContent"), "evaluateImage" to r.param("evaluateImage"),
            "showUserName" to r.int("showUserName"), "goodsScore" to r.body.getDoubleValue("goodsScore"),
            "logisticsScore" to r.body.getDoubleValue("logisticsScore"), "serviceScore" to r.body.getDoubleValue("serviceScore")))
        val p = product(productId)
        val count = p.getIntValue("review")
        p["score"] = Math.round((p.getDoubleValue("score") * count + r.body.getDoubleValue("goodsScore")) / (count + 1) * 10) / 10.0
        p["review"] = count + 1
        return ""
    }

    // ---- cart ----

    internal fun cartItemJson(line: CartLine, r: Request): JSONObject {
        val p = product(line.productId)
        val price = p.getDoubleValue("price")
        val available = if (p.getIntValue("stock") >= line.quantity) 1 else 0
        return obj(
            "isSelect" to false, "addressLogicCountry" to countryOf(r).getString("isoCode2"), "available" to available, "cartId" to line.cartId,
            "classId" to p.getString("categoryId"), "createTime" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(line.created)),
            "currency" to currencyOf(r).getString("currencySymbol"), "formatSalePrice" to format(price, r), "gourpBuy" to 0, "location" to 0, "isMerge" to 0,
            "localCountry" to countryOf(r).getString("isoCode2"), "proImg" to image("product_" + line.productId), "proStatus" to 1,
            "productId" to line.productId, "productSkuAttr" to skuCode(p, line.skuId), "showNorms" to skuName(p, line.skuId),
            "quantity" to line.quantity, "salePrice" to money(price, r), "skuOpenState" to 1, "stock" to p.getIntValue("stock"),
            "supplierStatus" to 1, "title" to p.getString("title"), "unavailableMsg" to if (available == 1) null else "Out of stock",
            "productSkuId" to line.skuId, "reasonStatus" to if (available == 1) 0 else 1, "couponId" to line.couponId,
            "priceAfterFullReduction" to money(price, r), "productCouponVoList" to (productJson(p, r)["productCouponList"]),
            "productCode" to "P" + line.productId, "productType" to 0, "formatOriginPrice" to format(p.getDoubleValue("originPrice"), r),
            "activityIndcation" to null, "isDeleteStatus" to false, "thumb" to image("product_" + line.productId)
        )
    }

    internal fun cartList(r: Request) = obj(
        "cartItemDtoList" to cartOf(r).sortedWith(compareByDescending<CartLine> { it.created }.thenByDescending { it.cartId }).map { cartItemJson(it, r) },
        "receivingCountry" to countryOf(r).getString("name"), "vunueUrl" to "", "flashSaleEndTime" to 0, "targetTimeMillis" to 0
    )

    internal fun cartAdd(r: Request): Int {
        val p = product(r.long("productId"))
        val skuId = r.long("productSkuId", skuId(p, 0))
        val quantity = r.int("quantity", 1)
        if (quantity <= 0) throw ApiError(3002, "quantity must be positive")
        val cart = cartOf(r)
        val line = cart.firstOrNull { it.productId == p.getLongValue("id") && it.skuId == skuId }
        val total = (line?.quantity ?: 0) + quantity
        if (total > p.getIntValue("stock")) throw ApiError(3003, "only ${p.getIntValue("stock")} left in stock")
        if (line != null) line.quantity = total
        else cart.add(CartLine(ids.incrementAndGet(), p.getLongValue("id"), skuId, quantity, 0, System.currentTimeMillis()))
        return cart.sumOf { it.quantity }
    }

    internal fun cartLine(r: Request, cartId: Long) = cartOf(r).firstOrNull { it.cartId == cartId } ?: throw ApiError(3004, "cart item $cartId not found")

    internal fun cartUpdate(r: Request): String {
        val line = cartLine(r, r.long("id", r.long("cartId")))
        val quantity = r.int("quantity", line.quantity)
        if (quantity <= 0) throw ApiError(3002, "quantity must be positive")
        if (quantity > product(line.productId).getIntValue("stock")) throw ApiError(3003, "only ${product(line.productId).getIntValue("stock")} left in stock")
        line.quantity = quantity
        line.skuId = r.long("productSkuId", line.skuId)
        line.couponId = r.long("couponId", line.couponId)
        return ""
    }

    internal fun longList(value: Any?): List<Long> = when (value) {
        is List<*> -> value.mapNotNull { it?.toString()?.toDoubleOrNull()?.toLong() }
        null -> emptyList()
        else -> value.toString().split(',').mapNotNull { it.trim().toLongOrNull() }
    }

    internal fun cartDelete(r: Request): String {
        val ids = longList(r.body["cartIds"] ?: r.body["list"])
        cartOf(r).removeAll { it.cartId in ids }
        return ""
    }

    /** Totals of the cart lines the app sends (cartId + quantity), priced from the catalogue. */
    internal fun totals(lines: List<Pair<JSONObject, Int>>, r: Request): Triple<Double, Double, Double> {
        val subtotal = lines.sumOf { it.first.getDoubleValue("price") * it.second }
        val shipping = if (subtotal >= config.getDoubleValue("freeShippingOver") || lines.isEmpty()) 0.0 else config.getDoubleValue("shippingFee")
        val promotion = lines.sumOf { (it.first.getDoubleValue("originPrice") - it.first.getDoubleValue("price")) * it.second }
        return Triple(subtotal, shipping, promotion)
    }

    internal fun cartTotal(r: Request): JSONObject {
        val lines = (r.body["params"] as? List<*> ?: emptyList<Any>()).map { it as JSONObject }.map { item ->
            val line = cartLine(r, item.getLongValue("cartId"))
            product(line.productId) to item.getIntValue("quantity")
        }
        val (subtotal, _, promotion) = totals(lines, r)
        val freeOver = config.getDoubleValue("freeShippingOver")
        return obj("currency" to currencyOf(r).getString("currencySymbol"), "totalAmount" to format(subtotal + promotion, r),
            "promotionTotalAmount" to money(promotion, r), "formatPromotionTotalAmount" to format(promotion, r),
            "formatPayAmount" to format(subtotal, r), "isFreeShipping" to if (subtotal >= freeOver) 1 else 0,
            "formatDiffAmountFree" to format((freeOver - subtotal).coerceAtLeast(0.0), r))
    }

    // ---- users ----

    internal fun userInfo(u: JSONObject, token: String) = obj(
        "token" to token, "birthday" to (u.getString("birthday") ?: ""), "email" to u.getString("email"), "emailStatus" to (u.getInteger("emailStatus") ?: 1),
        "phoneNumber" to u.getString("phoneNumber"), "phoneStatus" to (u.getInteger("phoneStatus") ?: 1), "facebookUserId" to "", "firstName" to u.getString("firstName"),
        "gender" to u.getIntValue("gender"), "gmailUserId" to "", "headIcon" to (u.getString("headIcon") ?: image("user_" + u.getLongValue("id"))), "id" to u.getLongValue("id"),
        "inviteCode" to (u.getString("inviterCode") ?: "abcdef"), "inviteId" to 0, "lastLoginTime" to (u.getString("lastLoginTime") ?: ""),
        "lastName" to u.getString("lastName"), "nickname" to u.getString("nickname"), "origin" to 0, "registerTime" to (u.getString("registerTime") ?: ""),
        "shareInviteCode" to u.getString("inviteCode"), "twitterId" to "", "userName" to (u.getString("userName") ?: u.getString("nickname")), "vipId" to 1,
        "userId" to u.getString("id"), "openEmail" to (u.getInteger("openEmail") ?: 1), "openPhone" to (u.getInteger("openPhone") ?: 1), "education" to (u.getInteger("education") ?: 1), "addressCountry" to "",
        "inviteUserInfo" to inviteUserInfo(u)
    )

    internal val socialIds = listOf("facebookUserId", "gmailUserId", "okUserId", "vkUserId", "yandexUserId")

    internal fun login(r: Request): JSONObject {
        val social = socialIds.firstOrNull { !r.param(it).isNullOrEmpty() }
        val account = (r.param("email") ?: r.param("phoneNumber") ?: "").trim()
        val user = if (social != null) {
            // A sign-in SDK vouched for the account: the user with that id, else the one with that email, else a new one.
            users.firstOrNull { it.getString(social) == r.param(social) }
                ?: users.firstOrNull { account.isNotEmpty() && it.getString("email").equals(account, true) }
                ?: newUser(account, "", "", r)
        } else {
            if (account.isEmpty()) throw ApiError(40001, "account is empty")
            val found = users.firstOrNull { it.getString("email").equals(account, true) || it.getString("phoneNumber") == account }
                ?: throw ApiError(40002, "account not found")
            if (!r.param("emailVerifyCode").isNullOrEmpty()) checkCode(account, r.param("emailVerifyCode"))
            else if (found.getString("password") != r.param("password")) throw ApiError(40003, "wrong password")
            found
        }
        social?.let { user[it] = r.param(it) }
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = user.getLongValue("id")
        user["lastLoginTime"] = now()
        // A cart filled before login moves to the user.
        carts.remove("device:" + r.header("deviceId"))?.let { carts.getOrPut("user:" + user.getLongValue("id")) { ArrayList() }.addAll(it) }
        return userInfo(user, token)
    }

    internal fun register(r: Request): String {
        val email = (r.param("email") ?: "").trim()
        val phone = (r.param("phoneNumber") ?: "").trim()
        val password = r.param("password") ?: ""
        if (email.isEmpty() && phone.isEmpty()) throw ApiError(40001, "account is empty")
        if (!r.param("emailVerifyCode").isNullOrEmpty()) checkCode(email, r.param("emailVerifyCode"))
        if (password.length < 6) throw ApiError(40007, "password too short")
        if (users.any { (email.isNotEmpty() && it.getString("email").equals(email, true)) || (phone.isNotEmpty() && it.getString("phoneNumber") == phone) })
            throw ApiError(40015, "account already registered")
        newUser(email, phone, password, r)
        return ""
    }

    internal fun newUser(email: String, phone: String, password: String, r: Request): JSONObject {
        val id = users.maxOf { it.getLongValue("id") } + 1
        val inviter = r.param("inviteCode")?.let { code -> users.firstOrNull { it.getString("inviteCode") == code } }
        val user = obj("id" to id, "email" to email, "phoneNumber" to phone, "password" to password,
            "nickname" to email.substringBefore('@').ifEmpty { phone }, "firstName" to "", "lastName" to "", "inviteCode" to "U$id",
            "inviterId" to inviter?.getLongValue("id"), "balance" to 0.0, "registerTime" to now())
        users.add(user)
        return user
    }

    internal fun updateBaseInfo(r: Request): String {
        val user = requireUser(r)
        listOf("nickname", "firstName", "lastName", "birthday", "gender", "headIcon", "userName", "openEmail", "openPhone", "education").forEach { key -> r.param(key)?.let { user[key] = it } }
        return ""
    }

    /** Forgotten password: the code sent to the account's email or phone sets a new one. */
    internal fun resetPassword(r: Request): String {
        val account = (r.param("email") ?: r.param("phoneNumber") ?: "").trim()
        val user = users.firstOrNull { it.getString("email").equals(account, true) || it.getString("phoneNumber") == account } ?: throw ApiError(40002, "account not found")
        checkCode(account, r.param("emailVerifyCode"))
        val password = r.param("password") ?: ""
        if (password.length < 6) throw ApiError(40007, "password too short")
        user["password"] = password
        return ""
    }

    internal fun updateEmail(r: Request): String {
        val user = requireUser(r)
        val email = (r.param("email") ?: "").trim()
        checkCode(email, r.param("emailVerifyCode"))
        if (users.any { it !== user && it.getString("email").equals(email, true) }) throw ApiError(40015, "account already registered")
        user["email"] = email
        user["emailStatus"] = 1
        return ""
    }

    /** Codes the stand-in has mailed or texted, by address or phone number. */
    val sentCodes = HashMap<String, String>()

    /** Stands in for the mail and SMS servers too: the code goes to the console, with the address or number it went to. */
    internal fun sendCode(to: String?): String {
        if (to.isNullOrBlank()) throw ApiError(40001, "account is empty")
        val code = (100000 + Math.floorMod(UUID.randomUUID().hashCode(), 900000)).toString()
        sentCodes[to.trim().lowercase()] = code
        println("[backend] verification code $code sent to ${to.trim()}")
        return ""
    }

    internal fun checkCode(to: String?, code: String?) {
        if (to.isNullOrBlank() || sentCodes[to.trim().lowercase()] != code?.trim()) throw ApiError(40008, "wrong verification code")
    }

    internal fun updateDeviceToken(r: Request): String {
        val deviceId = r.param("androidDeviceId") ?: throw ApiError(1006, "androidDeviceId is missing")
        deviceTokens[deviceId] = obj("deviceToken" to r.param("deviceToken"), "huaweiPushToken" to r.param("huaweiPushToken"),
            "userId" to userOf(r)?.getLongValue("id"), "time" to now())
        return ""
    }

    // ---- store offers ----

    internal val offerFavouriteSets = HashMap<String, LinkedHashSet<Long>>()

    internal fun offerFavourites(r: Request) = offerFavouriteSets.getOrPut(ownerKey(r)) { LinkedHashSet() }

    internal fun history(r: Request) = history.getOrPut(ownerKey(r)) { LinkedHashSet() }

    internal fun categoryBean(c: JSONObject) = obj("categoryDesc" to c.getString("description"), "categoryName" to c.getString("title"), "createTime" to "",
        "createUserId" to 0, "id" to c.getLongValue("id"), "image" to image("category_" + c.getLongValue("id")), "parentId" to c.getIntValue("parentId"),
        "sortOrder" to c.getIntValue("id"), "updateTime" to "", "updateUserId" to 0)

    internal fun offerPage(r: Request): JSONObject {
        var list = productsOfCategory(r.long("categoryId"))
        // sortField 1 sales, 2 price, 3 rating; sortType 1 ascending, else descending
        val key: ((JSONObject) -> Double)? = when (r.int("sortField", -1)) {
            1 -> { p -> p.getDoubleValue("soldNums") }
            2 -> { p -> p.getDoubleValue("price") }
            3 -> { p -> p.getDoubleValue("score") }
            else -> null
        }
        if (key != null) list = if (r.int("sortType") == 1) list.sortedBy(key) else list.sortedByDescending(key)
        return page(list, r).mapRecords { offerJson(it, r) }.fluentPut("searchCount", true)
    }

    internal fun offerJson(p: JSONObject, r: Request): JSONObject {
        val id = p.getLongValue("id")
        val price = p.getDoubleValue("price")
        val origin = p.getDoubleValue("originPrice")
        val rate = 0.08
        val store = stores.first { it.getString("storeId") == p.getString("storeId") }
        val code = currencyOf(r).getString("code")
        val out = obj("appSalePrice" to money(price, r), "appSalePriceCurrency" to code, "maxCommissionFormat" to format(price * rate, r),
            "sharePurchaseTotalCommissionFormat" to format(price * rate / 2, r), "totalCommissionFormat" to format(price * rate, r),
            "maxCommission" to money(price * rate, r), "commission" to money(price * rate, r), "platAllowance" to 0.0, "sharePurchasePlatAllowance" to 0.0,
            "sharePurchaseCommission" to money(price * rate / 2, r), "commissionRate" to "8%", "discount" to "${Math.round((1 - price / origin) * 100)}%",
            "evaluateRate" to p.getDoubleValue("score") * 20, "featuredFlag" to 0, "feedFlag" to 0, "hotFlag" to if (p.getIntValue("soldNums") > 500) 1 else 0,
            "hotProductCommissionRate" to "8%", "id" to id, "lastestVolume" to p.getIntValue("soldNums"), "originalPrice" to money(origin, r),
            "originalPriceCurrency" to code, "platformProductType" to "1", "productDetailUrl" to store.getString("storeUrl") + "item/$id",
            "productId" to id, "productMainImageUrl" to image("product_$id"), "productSmallImageUrls" to image("product_$id") + "," + image("product_${id}_2"),
            "productTitle" to p.getString("title"), "productVideoUrl" to "", "promotionLink" to store.getString("storeUrl") + "item/$id",
            "promotionFlag" to store.getString("promotionFlag"), "promotionType" to store.getString("promotionType"), "countdown" to 0,
            "salePrice" to money(price, r), "salePriceCurrency" to code, "secondLevelCategoryId" to p.getLongValue("categoryId"),
            "categoryId" to (categories.first { it.getLongValue("id") == p.getLongValue("categoryId") }.getLongValue("parentId")),
            "shopId" to p.getLongValue("storeId"), "shopUrl" to store.getString("storeUrl"), "appSalePriceFormat" to format(price, r),
            "targetAppSalePrice" to money(price, r), "targetAppSalePriceCurrency" to code, "originalPriceFormat" to format(origin, r),
            "targetOriginalPrice" to money(origin, r), "targetOriginalPriceCurrency" to code, "targetSalePrice" to money(price, r), "appUSDSalePrice" to price,
            "favoriteFlag" to if (offerFavourites(r).contains(id)) 1 else 0, "favoriteNum" to offerFavouriteSets.values.count { it.contains(id) },
            "targetSalePriceCurrency" to code, "codeAvailabletimeStart" to "", "codeAvailabletimeEnd" to "", "codePromotionurl" to "", "promoCode" to "",
            "codeValue" to "", "codeAmountFormat" to "", "codeAmount" to 0.0, "starFlag" to Math.round(p.getDoubleValue("score")).toInt(), "codeType" to "",
            "activityShowImg" to "", "activityPositionIndex" to 0)
        return out
    }

    // ---- coupons ----

    /** Coupons a user claimed: couponId to used (1) or not (0). */
    internal val claimed = HashMap<Long, LinkedHashMap<Long, Int>>()

    internal fun claimedOf(r: Request) = userOf(r)?.let { u -> claimed.getOrPut(u.getLongValue("id")) { LinkedHashMap<Long, Int>().apply { u.getJSONArray("coupons")?.forEach { put((it as Number).toLong(), 0) } } } }

    internal fun myCoupons(r: Request): List<JSONObject> {
        requireUser(r)
        val status = r.int("status", 0)
        return claimedOf(r)!!.filter { it.value == status }.mapNotNull { (id, used) ->
            coupons.firstOrNull { it.getLongValue("id") == id }?.let { couponJson(it, r).fluentPut("isReceiver", 1).fluentPut("isUse", used) }
        }
    }

    internal fun receiveCoupon(r: Request): String {
        requireUser(r)
        val id = r.long("couponId")
        if (coupons.none { it.getLongValue("id") == id }) throw ApiError(40016, "coupon $id not found")
        val mine = claimedOf(r)!!
        if (mine.containsKey(id)) throw ApiError(40016, "coupon already received")
        mine[id] = 0
        return ""
    }

    // ---- deals ----

    internal val deals = seed.getJSONArray("deals").map { it as JSONObject }
    /** Per owner and deal: collectionStatus, praiseStatus, stepStatus. */
    internal val dealState = HashMap<String, HashMap<Long, JSONObject>>()

    internal fun dealMarks(r: Request) = dealState.getOrPut(ownerKey(r)) { HashMap() }

    internal fun dealMatches(d: JSONObject, r: Request): Boolean {
        val title = r.param("dealTitle") ?: ""
        val codes = (r.body["codes"] as? List<*>)?.map { it.toString() } ?: emptyList()
        val tags = (r.body["tags"] as? List<*>)?.map { it.toString() } ?: emptyList()
        val status = r.int("status", -1)
        return (title.isEmpty() || d.getString("title").contains(title, true)) &&
            (codes.isEmpty() || d.getString("storeCode") in codes || d.getString("categoryCode") in codes) &&
            (tags.isEmpty() || d.getJSONArray("tags").any { it.toString() in tags }) &&
            (status < 0 || d.getIntValue("expired") == status)
    }

    internal fun dealCount(id: Long, key: String) = dealState.values.count { it[id]?.getIntValue(key) == 1 }

    internal fun dealPage(list: List<JSONObject>, r: Request) = page(list, r).mapRecords { d ->
        val id = d.getLongValue("id")
        val mark = dealMarks(r)[id] ?: JSONObject()
        val store = stores.first { it.getString("storeId") == d.getString("storeId") }
        obj("showNoDate" to false, "createTime" to d.getString("date"), "createUserId" to 0, "dealCode" to "D$id",
            "dealCollection" to dealCount(id, "collectionStatus"), "dealCount" to dealCount(id, "praiseStatus"), "dealExpired" to "",
            "dealExpiredDate" to d.getString("until"), "dealExpiredStatus" to d.getIntValue("expired"), "dealHotStatus" to if (dealCount(id, "praiseStatus") > 0) 1 else 0,
            "dealImage" to image("deal_$id"), "dealLink" to store.getString("storeUrl"), "dealOriginprice" to format(d.getDoubleValue("originPrice"), r),
            "dealPrice" to format(d.getDoubleValue("price"), r), "dealStep" to dealCount(id, "stepStatus"), "dealStore" to store.getString("title"),
            "dealLinkAfter" to store.getString("storeUrl"), "dealCoupon" to (d.getString("coupon") ?: ""), "dealText" to d.getString("text"), "dealNote" to "",
            "dealCaptureTime" to d.getString("date"), "dealTitle" to d.getString("title"), "dealType" to "1", "id" to id, "updateTime" to d.getString("date"),
            "updateUserId" to 0, "dealPraiseStatus" to mark.getIntValue("praiseStatus"), "dealStepStatus" to mark.getIntValue("stepStatus"),
            "dealCollectionStatus" to mark.getIntValue("collectionStatus"), "dealBrandCode" to "", "dealCategoryCode" to d.getString("categoryCode"),
            "dealCategoryName" to d.getString("categoryCode"), "categoryId" to 0, "dealCommentCode" to "", "dealStoreCode" to d.getString("storeCode"),
            "storeName" to store.getString("title"), "dealDiscountPrice" to format(d.getDoubleValue("originPrice") - d.getDoubleValue("price"), r))
    }.fluentPut("searchCount", true)

    internal fun markDeal(r: Request): String {
        val id = r.long("dealid")
        if (deals.none { it.getLongValue("id") == id }) throw ApiError(2401, "deal $id not found")
        val mark = dealMarks(r).getOrPut(id) { JSONObject() }
        listOf("collectionStatus", "praiseStatus", "stepStatus").forEach { key -> r.param(key)?.let { mark[key] = r.int(key) } }
        // Liking and disliking exclude each other.
        if (r.param("praiseStatus") == "1") mark["stepStatus"] = 0
        if (r.param("stepStatus") == "1") mark["praiseStatus"] = 0
        return ""
    }

    // ---- wallet ----

    internal val withdrawals = ArrayList<JSONObject>()
    internal val methods = seed.getJSONArray("withdrawMethods").map { it as JSONObject }

    internal fun frozen(userId: Long) = withdrawals.filter { it.getLongValue("userId") == userId && it.getIntValue("status") == 0 }.sumOf { it.getDoubleValue("money") }

    internal fun walletJson(u: JSONObject, r: Request): JSONObject {
        val id = u.getLongValue("id")
        val available = u.getDoubleValue("balance")
        val frozen = frozen(id)
        val withdrawn = withdrawals.filter { it.getLongValue("userId") == id && it.getIntValue("status") == 1 }.sumOf { it.getDoubleValue("money") }
        val total = available + frozen + withdrawn
        val min = config.getDoubleValue("minWithdraw")
        val out = obj("amountStatus" to 1, "createTime" to (u.getString("registerTime") ?: ""), "currencyCode" to currencyOf(r).getString("code"),
            "id" to id, "type" to 1, "updateTime" to now(), "userId" to id, "userName" to u.getString("nickname"))
        fun amount(key: String, usd: Double) { out[key] = Math.round(usd * 100) / 100.0; out[key + "Format"] = format(usd, r) }
        amount("avaibleAmount", available); amount("balanceAmount", available); amount("frozenAmount", frozen); amount("totalAmount", total)
        amount("tradeAvaibleAmount", available); amount("tradeFrozenAmount", frozen); amount("tradeTotalAmount", total)
        amount("inviteAvaibleAmount", 0.0); amount("inviteFrozenAmount", 0.0); amount("inviteTotalAmount", 0.0)
        amount("levelAvaibleAmount", 0.0); amount("levelFrozenAmount", 0.0); amount("levelTotalAmount", 0.0)
        amount("minWithdrawMoney", min); amount("unsettled", earningsOf(u).filter { it.getIntValue("status") == 0 }.usdOf(1, 2, 3, 4))
        amount("withDraw", withdrawn); amount("withdrawingMoney", frozen)
        return out
    }

    internal fun withdrawMethods(r: Request): List<JSONObject> {
        val wanted = r.int("withdrawMethod", 0)
        return methods.filter { wanted == 0 || it.getIntValue("withdrawMethod") == wanted }.map { m ->
            obj("account" to "", "accountId" to 0, "bankName" to "", "countryCode" to countryOf(r).getString("isoCode2"),
                "image" to image("method_" + m.getIntValue("withdrawMethod")), "withdrawMethod" to m.getIntValue("withdrawMethod"),
                "withdrawMethodName" to m.getString("name"), "subFlag" to 0,
                "fieldList" to m.getJSONArray("fields").map { it as JSONObject }.mapIndexed { i, f -> obj("contentType" to (f.getString("contentType") ?: "text"), "defaultVal" to (f.getString("hint") ?: ""), "fieldName" to f.getString("label"),
                    "fieldType" to f.getString("type"), "fieldVal" to "", "requiredFlag" to 1, "searchFlag" to if (f.containsKey("searchType")) 1 else 0, "searchHint" to (f.getString("hint") ?: ""), "searchType" to (f.getString("searchType") ?: ""),
                    "serverFieldName" to f.getString("name"), "singleVal" to "", "withdrawMethodFieldConfId" to m.getIntValue("withdrawMethod") * 10 + i,
                    "contentPrefix" to "", "contentRegex" to (f.getString("regex") ?: ""), "contentUiFormat" to (f.getJSONArray("uiFormat") ?: emptyList<Int>())) })
        }
    }

    internal fun method(r: Request) = methods.firstOrNull { it.getIntValue("withdrawMethod") == r.int("withdrawMethod") } ?: throw ApiError(2301, "unknown withdrawal method")

    /** Fee in USD (the app shows the withdrawal figures after a "$"): money * rate + fixed charge of the method. */
    internal fun fee(r: Request): Pair<Double, Double> {
        val m = method(r)
        val amount = r.body.getDoubleValue("money").takeIf { it > 0 } ?: (r.param("money")?.toDoubleOrNull() ?: 0.0)
        if (amount <= 0) throw ApiError(2302, "amount must be positive")
        return amount to Math.round((amount * m.getDoubleValue("chargeRate") + m.getDoubleValue("fixedCharge")) * 100) / 100.0
    }

    internal fun withdrawFee(r: Request): JSONObject {
        val m = method(r)
        val (amount, fee) = fee(r)
        return obj("actualMoney" to Math.round((amount - fee) * 100) / 100.0, "chargeRate" to m.getDoubleValue("chargeRate"),
            "fixedCharge" to m.getDoubleValue("fixedCharge"), "money" to amount, "serviceFee" to fee)
    }

    internal fun withdrawApply(r: Request): String {
        val user = requireUser(r)
        val (amount, fee) = fee(r)
        val usd = amount
        if (usd + 1e-9 < config.getDoubleValue("minWithdraw")) throw ApiError(2303, "below the minimum of ${format(config.getDoubleValue("minWithdraw"), r)}")
        if (usd > user.getDoubleValue("balance") + 1e-9) throw ApiError(2304, "not enough balance")
        val fields = (r.body["fieldParamList"] as? List<*>)?.mapNotNull { it as? JSONObject } ?: emptyList()
        val missing = method(r).getJSONArray("fields").map { (it as JSONObject).getString("name") }.filter { name -> fields.none { it.getString("serverFieldName") == name && !it.getString("fieldVal").isNullOrBlank() } }
        if (missing.isNotEmpty()) throw ApiError(2305, "missing ${missing.joinToString()}")
        user["balance"] = user.getDoubleValue("balance") - usd
        withdrawals.add(obj("id" to ids.incrementAndGet(), "userId" to user.getLongValue("id"), "money" to usd, "fee" to fee, "status" to 0,
            "withdrawMethod" to r.int("withdrawMethod"), "fields" to fields.associate { it.getString("serverFieldName") to it.getString("fieldVal") }, "time" to now()))
        return ""
    }

    internal fun withdrawRecords(r: Request): JSONObject {
        val userId = requireUser(r).getLongValue("id")
        val mine = withdrawals.filter { it.getLongValue("userId") == userId }.sortedByDescending { it.getLongValue("id") }
        return page(mine, r).mapRecords { w ->
            val f = w.getJSONObject("fields")
            obj("actualMoney" to usd(w.getDoubleValue("money") - w.getDoubleValue("fee")), "actualMoneyFormat" to format(w.getDoubleValue("money") - w.getDoubleValue("fee"), r),
                "address" to "", "bankName" to (f.getString("bankName") ?: ""), "bankcardNo" to (f.getString("bankcardNo") ?: ""), "businessEntity" to "",
                "city" to "", "countryName" to countryOf(r).getString("name"), "id" to w.getLongValue("id"), "money" to usd(w.getDoubleValue("money")),
                "moneyFormat" to format(w.getDoubleValue("money"), r), "paypalEmail" to (f.getString("paypalEmail") ?: ""), "remark" to "",
                "serviceFee" to usd(w.getDoubleValue("fee")), "serviceFeeFormat" to format(w.getDoubleValue("fee"), r), "status" to when (w.getIntValue("status")) { 1 -> 4; 2 -> 3; else -> 1 },
                "userUuId" to userId.toString(), "withdrawMethod" to w.getIntValue("withdrawMethod"), "withdrawalTime" to w.getString("time"), "zipCode" to "")
        }.fluentPut("searchCount", true)
    }

    // ---- addresses ----

    internal fun addressesOf(r: Request): List<JSONObject> {
        val userId = requireUser(r).getLongValue("id")
        return addresses.filter { it.getLongValue("userId") == userId }.map { addressJson(it) }
    }

    internal fun address(r: Request, id: Long): JSONObject {
        val userId = requireUser(r).getLongValue("id")
        return addresses.firstOrNull { it.getLongValue("id") == id && it.getLongValue("userId") == userId } ?: throw ApiError(2001, "address $id not found")
    }

    internal fun addressJson(a: JSONObject): JSONObject {
        val out = obj()
        listOf("area", "cep", "city", "countryCode", "customsInfo", "detailAddress", "name", "phone", "areaCode", "provice", "street", "langName")
            .forEach { out[it] = a.getString(it) ?: "" }
        listOf("areaId", "cityId", "countryId", "id", "proviceId").forEach { out[it] = a.getLongValue(it) }
        out["img"] = image("flag_" + (a.getString("countryCode") ?: ""))
        // The form shows the country by its name.
        if (out.getString("langName").isEmpty()) out["langName"] = countries.firstOrNull { it.getString("isoCode2") == a.getString("countryCode") }?.getString("name") ?: ""
        out["phoneView"] = a.getString("areaCode") ?: ""  // the app shows "(phoneView) phone"
        out["receiveStatus"] = a.getBooleanValue("receiveStatus")
        out["isSelect"] = false
        out["isExistProvince"] = 1
        return out
    }

    internal fun checkAddress(r: Request) {
        listOf("name", "phone", "detailAddress").forEach { key ->
            if ((r.param(key) ?: "").isBlank()) throw ApiError(2002, "$key is empty")
        }
    }

    internal fun applyAddress(target: JSONObject, r: Request) {
        listOf("area", "areaId", "cep", "city", "cityId", "countryCode", "countryId", "customsInfo", "detailAddress", "name", "phone",
            "provice", "proviceId", "street", "areaCode").forEach { key -> r.body[key]?.let { target[key] = it } }
        val userId = target.getLongValue("userId")
        if (r.body.getBooleanValue("receiveStatus") || addresses.none { it.getLongValue("userId") == userId && it !== target }) {
            addresses.filter { it.getLongValue("userId") == userId }.forEach { it["receiveStatus"] = false }
            target["receiveStatus"] = true
        }
    }

    internal fun addressAdd(r: Request): String {
        checkAddress(r)
        val address = obj("id" to ids.incrementAndGet(), "userId" to requireUser(r).getLongValue("id"))
        addresses.add(address)
        applyAddress(address, r)
        return address.getString("id")
    }

    internal fun addressUpdate(r: Request): String {
        checkAddress(r)
        applyAddress(address(r, r.long("id")), r)
        return ""
    }

    // ---- orders ----

    /** The lines to check out: the given cart ids, or a single product (buy now). */
    internal fun checkoutLines(r: Request): List<Triple<JSONObject, Long, Int>> {
        val cartIds = longList(r.body["cartIds"] ?: r.param("cartIds"))
        if (cartIds.isNotEmpty()) return cartIds.map { id -> cartLine(r, id).let { Triple(product(it.productId), it.skuId, it.quantity) } }
        val p = product(r.long("productId"))
        val quantity = r.int("quantity", r.int("number", 1))
        if (quantity <= 0) throw ApiError(3002, "quantity must be positive")
        return listOf(Triple(p, r.long("skuId", r.long("productSkuId", skuId(p, 0))), quantity))
    }

    internal fun orderLineJson(p: JSONObject, skuId: Long, quantity: Int, r: Request, orderId: Long = 0): JSONObject {
        val price = p.getDoubleValue("price")
        return obj("activityType" to 0, "isActivity" to 0, "activityIndcation" to "", "groupBuy" to 0, "location" to 0,
            "classIds" to p.getString("categoryId"), "maxProductCouponVo" to null, "number" to quantity, "proImg" to image("product_" + p.getLongValue("id")),
            "productId" to p.getLongValue("id"), "productSku" to skuName(p, skuId), "salePrice" to money(price, r), "currency" to currencyOf(r).getString("currencySymbol"),
            "formatSalePrice" to format(price, r), "storehouseCode" to "WH1", "title" to p.getString("title"), "productSkuId" to skuId,
            "productCode" to "P" + p.getLongValue("id"), "cantItBeShipped" to false, "isReview" to if (reviews.any { it.getLongValue("evaluateOrderId") == orderId && orderId > 0 && it.getLongValue("evaluateProductId") == p.getLongValue("id") }) 1 else 0, "formatProPrice" to format(price, r),
            "formatSkuTotal" to format(price * quantity, r), "quantity" to quantity.toString(), "showNorms" to skuName(p, skuId), "productType" to 0)
    }

    /** USD off the lines for a coupon: a fixed amount or a percent of the products it covers, once their sum reaches its threshold. */
    internal fun discount(c: JSONObject, lines: List<Triple<JSONObject, Long, Int>>): Double {
        val covered = c.getJSONArray("productIds").map { (it as Number).toLong() }
        val base = lines.filter { covered.isEmpty() || it.first.getLongValue("id") in covered }.sumOf { it.first.getDoubleValue("price") * it.third }
        if (base <= 0 || base < c.getDoubleValue("threshold")) return 0.0
        return minOf(base, if (c.getDoubleValue("amount") > 0) c.getDoubleValue("amount") else base * c.getDoubleValue("percent") / 100)
    }

    /** The coupon asked for, or else the claimed unused one that takes most off. */
    internal fun bestCoupon(r: Request, lines: List<Triple<JSONObject, Long, Int>>): Pair<JSONObject, Double>? {
        val usable = claimedOf(r)?.filter { it.value == 0 }?.keys ?: emptySet()
        val asked = r.long("couponId")
        return coupons.filter { it.getLongValue("id") in usable && (asked <= 0 || it.getLongValue("id") == asked) }
            .map { it to discount(it, lines) }.filter { it.second > 0 }.maxByOrNull { it.second }
    }

    internal class Draft(val lines: List<Triple<JSONObject, Long, Int>>, val couponId: Long, val discount: Double)

    internal fun confirmOrder(r: Request): JSONObject {
        val user = requireUser(r)
        val lines = checkoutLines(r)
        val (subtotal, shipping, promotion) = totals(lines.map { it.first to it.third }, r)
        val ship = addresses.firstOrNull { it.getLongValue("userId") == user.getLongValue("id") && it.getLongValue("id") == r.long("addressId") }
            ?: addresses.firstOrNull { it.getLongValue("userId") == user.getLongValue("id") && it.getBooleanValue("receiveStatus") }
        val coupon = bestCoupon(r, lines)
        val off = coupon?.second ?: 0.0
        // The order number is handed out here; createOrder takes it back with the same lines and coupon.
        val orderSn = "SO" + ids.incrementAndGet()
        drafts[orderSn] = Draft(lines, coupon?.first?.getLongValue("id") ?: 0, off)
        return obj("coupon" to money(off, r), "currency" to currencyOf(r).getString("currencySymbol"), "endTime" to "", "formatCoupon" to format(off, r),
            "formatShippin" to format(shipping, r), "formatSubTotal" to format(subtotal + promotion, r), "formatTotal" to format(subtotal + shipping - off, r),
            "orderSn" to orderSn, "shipAddress" to ship?.let { addressJson(it) }, "shippin" to money(shipping, r),
            "shopsaveOrderProductDto" to lines.map { orderLineJson(it.first, it.second, it.third, r) }, "startTime" to "",
            "subtotal" to money(subtotal + promotion, r), "total" to money(subtotal + shipping - off, r), "formatSavePrice" to format(promotion + off, r),
            "productCouponVo" to coupon?.first?.let { couponJson(it, r) }, "postageList" to null, "promotion" to money(promotion, r), "formatPromotion" to format(promotion, r))
    }

    internal val drafts = HashMap<String, Draft>()

    internal fun createOrder(r: Request): JSONObject {
        val user = requireUser(r)
        val orderSn = r.param("orderSn")?.takeIf { it.isNotEmpty() } ?: ("SO" + ids.incrementAndGet())
        if (orders.any { it.getString("ordernum") == orderSn }) throw ApiError(2103, "order $orderSn already placed")
        val draft = drafts.remove(orderSn) ?: checkoutLines(r).let { lines -> bestCoupon(r, lines).let { Draft(lines, it?.first?.getLongValue("id") ?: 0, it?.second ?: 0.0) } }
        val lines = draft.lines
        val address = address(r, r.long("addressId", r.long("shipId", addresses.firstOrNull { it.getLongValue("userId") == user.getLongValue("id") && it.getBooleanValue("receiveStatus") }?.getLongValue("id") ?: 0)))
        lines.forEach { (p, _, quantity) -> if (quantity > p.getIntValue("stock")) throw ApiError(3003, "only ${p.getIntValue("stock")} of ${p.getString("title")} left") }
        lines.forEach { (p, _, quantity) -> p["stock"] = p.getIntValue("stock") - quantity; p["soldNums"] = p.getIntValue("soldNums") + quantity }
        val cartIds = longList(r.body["cartIds"])
        cartOf(r).removeAll { it.cartId in cartIds }
        val (subtotal, shipping, _) = totals(lines.map { it.first to it.third }, r)
        if (draft.couponId > 0) claimedOf(r)!![draft.couponId] = 1
        val total = subtotal + shipping - draft.discount
        val id = ids.incrementAndGet()
        val order = obj("orderId" to id, "ordernum" to orderSn, "userId" to user.getLongValue("id"), "status" to UNPAID, "remark" to r.param("remark"), "created" to System.currentTimeMillis(),
            "time" to now(), "addressId" to address.getLongValue("id"), "total" to total, "couponId" to draft.couponId, "discount" to draft.discount,
            "lines" to lines.map { obj("productId" to it.first.getLongValue("id"), "skuId" to it.second, "quantity" to it.third) })
        orders.add(order)
        return obj("formatrealPayment" to format(total, r), "name" to address.getString("name"), "orderSn" to orderSn,
            "phone" to address.getString("phone"), "realPayment" to money(total, r))
    }

    internal fun order(r: Request): JSONObject {
        val userId = requireUser(r).getLongValue("id")
        val id = r.long("orderId", r.long("id"))
        val orderSn = r.param("orderSn") ?: r.param("ordernum")
        return orders.firstOrNull { it.getLongValue("userId") == userId && (it.getLongValue("orderId") == id || it.getString("ordernum") == orderSn) }
            ?: throw ApiError(2101, "order not found")
    }

    internal fun orderJson(o: JSONObject, r: Request): JSONObject {
        val lines = o.getJSONArray("lines").map { it as JSONObject }
        return obj("currency" to currencyOf(r).getString("currencySymbol"), "formatOrderTime" to o.getString("time"), "formatTotalPrice" to format(o.getDoubleValue("total"), r),
            "orderId" to o.getLongValue("orderId"), "orderStatus" to o.getIntValue("status"), "orderTime" to o.getString("time"), "ordernum" to o.getString("ordernum"),
            "orderProDtoList" to lines.map { orderLineJson(product(it.getLongValue("productId")), it.getLongValue("skuId"), it.getIntValue("quantity"), r, o.getLongValue("orderId")) },
            "totalQuantity" to lines.sumOf { it.getIntValue("quantity") }).fluentPutAll(paymentJson(o))
    }

    internal fun orderList(r: Request): List<JSONObject> {
        val userId = requireUser(r).getLongValue("id")
        val status = r.int("status", -1)
        // The app's last tab asks for status 8: every order from 4 (dispute, refunds, closed) up.
        val mine = orders.filter { it.getLongValue("userId") == userId && (status == -1 || it.getIntValue("status") == status || (status == 8 && it.getIntValue("status") >= 4)) }.sortedByDescending { it.getLongValue("created") }
        return page(mine, r).mapRecords { orderJson(it, r) }["records"] as List<JSONObject>
    }

    internal fun orderDetail(o: JSONObject, r: Request): JSONObject {
        val a = addresses.firstOrNull { it.getLongValue("id") == o.getLongValue("addressId") } ?: JSONObject()
        val user = users.first { it.getLongValue("id") == o.getLongValue("userId") }
        val lines = o.getJSONArray("lines").map { it as JSONObject }
        val subtotal = lines.sumOf { product(it.getLongValue("productId")).getDoubleValue("price") * it.getIntValue("quantity") }
        return orderJson(o, r).fluentPutAll(mapOf(
            "address" to (a.getString("detailAddress") ?: ""), "area" to (a.getString("area") ?: ""), "city" to (a.getString("city") ?: ""),
            "email" to user.getString("email"), "formatCouponPrice" to format(o.getDoubleValue("discount"), r), "formatFreight" to format(o.getDoubleValue("total") + o.getDoubleValue("discount") - subtotal, r),
            "formatPayPrice" to format(subtotal, r), "formatPayTime" to "", "logisticsCompany" to "", "logisticsNumber" to "",
            "payPrice" to money(o.getDoubleValue("total"), r), "name" to (a.getString("name") ?: ""), "payTime" to "", "phone" to (a.getString("phone") ?: ""),
            "phoneNumberView" to (a.getString("areaCode") ?: ""), "province" to (a.getString("provice") ?: ""),
            "site" to "", "street" to (a.getString("street") ?: ""), "zipCode" to (a.getString("cep") ?: ""), "isWaitPayCallback" to 0,
            "formatPromotionPrice" to format(0.0, r))).fluentPutAll(shipmentJson(o))
    }

    internal fun setOrderStatus(r: Request, status: Int): String {
        val order = order(r)
        if (status == CANCELLED && order.getIntValue("status") != UNPAID) throw ApiError(2102, "only unpaid orders can be cancelled")
        if (status == COMPLETED && order.getIntValue("status") != SHIPPED && order.getIntValue("status") != PAID) throw ApiError(2104, "the order has not been sent")
        if (status == CANCELLED) order.getJSONArray("lines").map { it as JSONObject }.forEach { line ->
            product(line.getLongValue("productId")).let { it["stock"] = it.getIntValue("stock") + line.getIntValue("quantity") }
        }
        if (status == CANCELLED && order.getLongValue("couponId") > 0) claimedOf(r)!![order.getLongValue("couponId")] = 0
        order["status"] = status
        return ""
    }
}
