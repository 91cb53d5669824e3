// Backend replacement (stand-in), endpoints for deals and partner stores: routes of backend.Shop, over its state.
// The deals are seed.json's plus seed_deals.json's; deal categories, filter tags, custom middle pages, comments, store
// categories and partner stores come from seed_deals.json. Likes, collections, reports, comments and liked stores change
// with the app's calls (per user, or per device before login, as Shop.ownerKey decides).
package backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.Locale
import java.util.WeakHashMap

internal fun Shop.dealRoutes(): Map<String, (Shop.Request) -> Any?> = mapOf(
    // deal lists (Deals: a page of DeaRecord); "status" is the sort the list's sort strip picked
    "goods/news/getList" to { r -> dealList(dealData.deals.filter { newsMatches(it, r) }, r) },
    "goods/get/categoryId" to { r -> dealList(dealData.deals.filter { categoryIdOf(it) == r.long("categoryId") }, r) },
    "goods/get/storedeals" to { r -> dealList(dealData.deals.filter { it.getString("storeCode") == r.param("dealstore") }, r) },
    "goods/get/mdorrk/deals" to { r -> dealList(middleDeals(r.param("code") ?: ""), r) },
    "deal/collection/getList" to { r -> dealList(dealData.deals.filter { dealMarks(r)[it.getLongValue("id")]?.getIntValue("collectionStatus") == 1 }, r) },
    // one deal and what the user does with it
    "goods/get/news/details" to { r -> dealDetail(deal(r.long("dealid")), r) },
    "deal/collection/editstatus" to ::editDealStatus,
    "deal/collection/delete" to { r -> deal(r.long("dealid")); dealMarks(r).getOrPut(r.long("dealid")) { JSONObject() }["collectionStatus"] = 0; "" },
    "report/deals" to ::reportDeal,
    // filters
    "goods/get/tags" to { _ -> dealData.tags.map { obj("exclude" to "", "name" to it.getString("name"), "key" to it.getLongValue("key")) } },
    "crawlingDealType/get/categorys" to { _ -> dealData.categories.map { obj("categoryCgName" to it.getString("name"), "categoryCyName" to it.getString("name"), "id" to it.getLongValue("id")) } },
    // comments
    "crawling-comment/getList" to ::commentList,
    "crawling-comment/addComment" to ::addComment,
    "crawling-comment/delete" to ::deleteComment,
    // middle pages: a deal store (status 1, storeCode) or a custom page (status 2, code)
    "goods/get/storehead" to ::storeHead,
    "goods/get/nations/list" to { r -> partnerStoresOf(r.param("code") ?: "").map { partnerStoreJson(it, r) } },
    // partner stores
    "campaign/getCampaignTypeList" to { r -> page(dealData.campaignTypes, r).fluentPut("searchCount", true) },
    "nations/alderelSearch" to ::searchPartnerStores,
    "nations/likeCampaignList" to { r -> slice(likedStores(r).reversed().map { partnerStore(it) }, r).map { partnerStoreJson(it, r) } },
    "nations/likeCampaign" to ::likePartnerStore,
    "nations/getCampaignDetail" to { r -> partnerStoreJson(partnerStore(r.long("id")), r) }
)

/** State of the deal routes, one per Shop (created on first use, after the Shop is built). */
internal class DealData(shop: Shop, seed: JSONObject) {
    val categories = seed.getJSONArray("dealCategories").map { it as JSONObject }
    val tags = seed.getJSONArray("dealTags").map { it as JSONObject }
    /** seed.json's deals, then seed_deals.json's. */
    val deals = shop.deals + seed.getJSONArray("deals").map { it as JSONObject }
    val middlePages = seed.getJSONArray("middlePages").map { it as JSONObject }
    val campaignTypes = seed.getJSONArray("campaignTypes").map { it as JSONObject }
    val partnerStores = seed.getJSONArray("partnerStores").map { it as JSONObject }
    /** Comments, oldest first: id, deal, userId, text, time. */
    val comments = seed.getJSONArray("comments").map { it as JSONObject }.toMutableList()
    /** Deal reports: dealid, owner, time. */
    val reports = ArrayList<JSONObject>()
    /** Liked partner store ids per owner, in the order liked. */
    val likedStores = HashMap<String, LinkedHashSet<Long>>()
}

private val dealStates = WeakHashMap<Shop, DealData>()

internal val Shop.dealData: DealData
    get() = synchronized(dealStates) {
        dealStates.getOrPut(this) {
            val stream = DealData::class.java.classLoader.getResourceAsStream("backend/seed_deals.json")
                ?: throw IllegalStateException("missing class-path resource backend/seed_deals.json")
            DealData(this, JSON.parseObject(stream.use { String(it.readBytes(), Charsets.UTF_8) }))
        }
    }

// ---- deals ----

internal fun Shop.deal(id: Long): JSONObject =
    dealData.deals.firstOrNull { it.getLongValue("id") == id } ?: throw Shop.ApiError(2401, "deal $id not found")

internal fun Shop.categoryIdOf(d: JSONObject): Long =
    dealData.categories.firstOrNull { it.getString("code") == d.getString("categoryCode") }?.getLongValue("id") ?: 0L

/** Discount in percent of the original price, e.g. 24.90 of 49.90 is 50. */
internal fun discountOf(d: JSONObject): Double {
    val origin = d.getDoubleValue("originPrice")
    return if (origin <= 0) 0.0 else (origin - d.getDoubleValue("price")) * 100 / origin
}

/**
 * The order a list's sort strip asks for in "status": 0 biggest discount first, 2 smallest discount
 * first, 1 hottest (most likes) first, 3 newest first. Ties keep the newest first.
 */
internal fun Shop.sortDeals(list: List<JSONObject>, status: Int): List<JSONObject> {
    val newest = list.sortedByDescending { it.getString("date") }
    return when (status) {
        0 -> newest.sortedByDescending { discountOf(it) }
        2 -> newest.sortedBy { discountOf(it) }
        1 -> newest.sortedByDescending { dealCount(it.getLongValue("id"), "praiseStatus") }
        else -> newest
    }
}

/** The deal search and filter of the deal home: title words, deal category ids ("codes") and tag keys ("tags"). */
internal fun Shop.newsMatches(d: JSONObject, r: Shop.Request): Boolean {
    val title = r.param("dealTitle") ?: ""
    val codes = (r.body["codes"] as? List<*>)?.map { it.toString().toLong() } ?: emptyList()
    val tagKeys = (r.body["tags"] as? List<*>)?.map { it.toString().toLong() } ?: emptyList()
    val tagNames = dealData.tags.filter { it.getLongValue("key") in tagKeys }.map { it.getString("tag") }
    return (title.isBlank() || d.getString("title").contains(title.trim(), true) || (d.getString("text") ?: "").contains(title.trim(), true)) &&
        (codes.isEmpty() || categoryIdOf(d) in codes) &&
        (tagNames.isEmpty() || d.getJSONArray("tags").any { it.toString() in tagNames })
}

internal fun Shop.middleDeals(code: String): List<JSONObject> {
    val page = dealData.middlePages.firstOrNull { it.getString("code") == code } ?: return emptyList()
    val ids = page.getJSONArray("dealIds").map { (it as Number).toLong() }
    return ids.mapNotNull { id -> dealData.deals.firstOrNull { it.getLongValue("id") == id } }
}

/** A page of deals in the asked order, as the Deals bean. */
internal fun Shop.dealList(list: List<JSONObject>, r: Shop.Request): JSONObject =
    page(sortDeals(list, r.int("status", 3)), r).mapRecords { dealJson(it, r) }.fluentPut("searchCount", true)

/** One deal as DeaRecord, with the caller's like, dislike and collection marks and everyone's counts. */
internal fun Shop.dealJson(d: JSONObject, r: Shop.Request): JSONObject {
    val id = d.getLongValue("id")
    val mark = dealMarks(r)[id] ?: JSONObject()
    val store = stores.first { it.getString("storeId") == d.getString("storeId") }
    val category = dealData.categories.firstOrNull { it.getString("code") == d.getString("categoryCode") }
    val praise = dealCount(id, "praiseStatus")
    return obj("showNoDate" to false, "createTime" to d.getString("date"), "createUserId" to 0, "dealCode" to (d.getString("coupon") ?: ""),
        "dealCollection" to dealCount(id, "collectionStatus"), "dealCount" to praise, "dealExpired" to "", "dealExpiredDate" to d.getString("until"),
        "dealExpiredStatus" to d.getIntValue("expired"), "dealHotStatus" to if (praise > 0 || d.getJSONArray("tags").contains("hot")) 1 else 0,
        "dealImage" to image("deal_$id"), "dealLink" to store.getString("storeUrl") + "deal/$id",
        "dealOriginprice" to price(d.getDoubleValue("originPrice"), r), "dealPrice" to price(d.getDoubleValue("price"), r),
        "dealStep" to dealCount(id, "stepStatus"), "dealStore" to store.getString("title"), "dealLinkAfter" to "",
        "dealCoupon" to if (discountOf(d) < 1) "" else "${Math.round(discountOf(d))}%", "dealText" to d.getString("text"),
        "dealNote" to "Valid until " + d.getString("until"), "dealCaptureTime" to d.getString("date"), "dealTitle" to d.getString("title"),
        "dealType" to "store", "id" to id, "updateTime" to d.getString("date"), "updateUserId" to 0,
        "dealPraiseStatus" to mark.getIntValue("praiseStatus"), "dealStepStatus" to mark.getIntValue("stepStatus"),
        "dealCollectionStatus" to mark.getIntValue("collectionStatus"), "dealBrandCode" to "", "dealCategoryCode" to d.getString("categoryCode"),
        "dealCategoryName" to (category?.getString("name") ?: ""), "categoryId" to (category?.getLongValue("id") ?: 0L),
        "dealCommentCode" to "C$id", "dealStoreCode" to d.getString("storeCode"), "storeName" to store.getString("title"),
        "dealDiscountPrice" to price(d.getDoubleValue("originPrice") - d.getDoubleValue("price"), r))
}

/** A deal's prices are shown as they come (no *Format field): the caller's currency symbol and the amount, e.g. "$4.40". */
internal fun Shop.price(usd: Double, r: Shop.Request) = currencyOf(r).getString("currencySymbol") + format(usd, r)

/** The deal page: the deal, its custom middle pages and up to six related deals (same category or store). */
internal fun Shop.dealDetail(d: JSONObject, r: Shop.Request): JSONObject {
    val id = d.getLongValue("id")
    val related = dealData.deals.filter { it.getLongValue("id") != id && it.getIntValue("expired") == 0 &&
        (it.getString("categoryCode") == d.getString("categoryCode") || it.getString("storeCode") == d.getString("storeCode")) }
        .sortedByDescending { it.getString("date") }.take(6)
    val middles = dealData.middlePages.filter { p -> p.getJSONArray("dealIds").any { (it as Number).toLong() == id } }
    return dealJson(d, r).fluentPut("dealDateList", related.map { dealJson(it, r) })
        .fluentPut("middleVos", middles.map { middleVo(it) })
}

internal fun Shop.middleVo(p: JSONObject) = obj("dealCountry" to config.getString("defaultCountry"), "id" to p.getString("code").hashCode().toLong().and(0xffff),
    "middleBackType" to p.getIntValue("backType"), "middleCode" to p.getString("code"), "middleName" to p.getString("name"), "middleRule" to "")

/** Like (type 0), dislike (type 1) or collect (type 2) a deal; a status left out stays, and like and dislike exclude each other. */
internal fun Shop.editDealStatus(r: Shop.Request): String {
    val id = deal(r.long("dealid")).getLongValue("id")
    val mark = dealMarks(r).getOrPut(id) { JSONObject() }
    listOf("collectionStatus", "praiseStatus", "stepStatus").forEach { key -> r.param(key)?.let { mark[key] = r.int(key) } }
    if (r.param("praiseStatus") == "1") mark["stepStatus"] = 0
    if (r.param("stepStatus") == "1") mark["praiseStatus"] = 0
    return ""
}

/** A signed-in user reports a deal as expired or wrong; one report a user and deal. */
internal fun Shop.reportDeal(r: Shop.Request): String {
    val owner = "user:" + requireUser(r).getLongValue("id")
    val id = deal(r.long("dealid")).getLongValue("id")
    if (dealData.reports.none { it.getLongValue("dealid") == id && it.getString("owner") == owner })
        dealData.reports.add(obj("dealid" to id, "owner" to owner, "time" to now()))
    return ""
}

// ---- comments ----

internal fun Shop.dealOfCommentCode(code: String?): JSONObject =
    dealData.deals.firstOrNull { "C" + it.getLongValue("id") == code } ?: throw Shop.ApiError(2403, "no such comment list: $code")

internal fun Shop.commentList(r: Shop.Request): List<JSONObject> {
    val id = dealOfCommentCode(r.param("dealCommentCode")).getLongValue("id")
    val me = userOf(r)?.getLongValue("id")
    val all = dealData.comments.filter { it.getLongValue("deal") == id }.reversed()
    return slice(all, r).map { c ->
        val user = users.firstOrNull { it.getLongValue("id") == c.getLongValue("userId") }
        obj("dealCommentReviewer" to (user?.getString("nickname") ?: "***"), "dealCommentIcon" to image("user_" + c.getLongValue("userId")),
            "dealCommentEmail" to "", "dealCommentPhone" to "", "dealCommentText" to c.getString("text"), "dealCommentCountry" to config.getString("defaultCountry"),
            "dealCommentTime" to c.getString("time"), "dealCommentReplyId" to 0, "dealCommentAdminDelect" to "0", "dealCommentTag" to "",
            "code" to "C$id", "id" to c.getLongValue("id"), "dealCommentTagDelete" to if (me != null && me == c.getLongValue("userId")) "1" else "0",
            "dealCommentCode" to "C$id")
    }
}

internal fun Shop.addComment(r: Shop.Request): String {
    val user = requireUser(r)
    val id = dealOfCommentCode(r.param("dealCommentCode")).getLongValue("id")
    val text = (r.param("dealCommentText") ?: "").trim()
    if (text.isEmpty()) throw Shop.ApiError(2404, "comment is empty")
    dealData.comments.add(obj("id" to ids.incrementAndGet(), "deal" to id, "userId" to user.getLongValue("id"), "text" to text, "time" to now()))
    return ""
}

/** Only the author deletes a comment. */
internal fun Shop.deleteComment(r: Shop.Request): String {
    val user = requireUser(r)
    val comment = dealData.comments.firstOrNull { it.getLongValue("id") == r.long("id") } ?: throw Shop.ApiError(2405, "comment not found")
    if (comment.getLongValue("userId") != user.getLongValue("id")) throw Shop.ApiError(2406, "not your comment")
    dealData.comments.remove(comment)
    return ""
}

// ---- middle pages ----

internal fun Shop.storeHead(r: Shop.Request): JSONObject {
    val code = r.param("code") ?: ""
    val storeCode = r.param("storeCode") ?: ""
    if (r.int("status") == 1) {
        val deal = dealData.deals.firstOrNull { it.getString("storeCode") == storeCode } ?: throw Shop.ApiError(2402, "deal store $storeCode not found")
        val store = stores.first { it.getString("storeId") == deal.getString("storeId") }
        return obj("backLink" to image("dealstore_bg_$storeCode"), "dealStoreName" to store.getString("title"), "headLink" to image("dealstore_logo_$storeCode"),
            "imgs" to null, "middleImgUrl" to "", "middleLogoUrl" to "", "middleName" to "", "middleBackType" to 1)
    }
    val p = dealData.middlePages.firstOrNull { it.getString("code") == code } ?: throw Shop.ApiError(2402, "middle page $code not found")
    // each banner opens its deal (JumpHelper page 35)
    val banners = p.getJSONArray("banners").map { (it as Number).toLong() }.map { id ->
        obj("image" to image("middle_banner_$id"), "jump" to obj("jumpType" to 4, "pageId" to "35", "gp1" to id.toString(), "link" to "",
            "productId" to "", "productsId" to "", "gp2" to ""))
    }
    return obj("backLink" to "", "dealStoreName" to "", "headLink" to "", "imgs" to banners, "middleImgUrl" to image("middle_bg_$code"),
        "middleLogoUrl" to image("middle_logo_$code"), "middleName" to p.getString("name"), "middleBackType" to p.getIntValue("backType"))
}

/** Partner stores that go with a deal store code, or with the stores of a custom middle page. */
internal fun Shop.partnerStoresOf(code: String): List<JSONObject> {
    val codes = dealData.middlePages.firstOrNull { it.getString("code") == code }?.getJSONArray("storeCodes")?.map { it.toString() } ?: listOf(code)
    return dealData.partnerStores.filter { s -> s.getJSONArray("dealStoreCodes").any { it.toString() in codes } }
}

// ---- partner stores ----

internal fun Shop.partnerStore(id: Long): JSONObject =
    dealData.partnerStores.firstOrNull { it.getLongValue("id") == id } ?: throw Shop.ApiError(2501, "store $id not found")

internal fun Shop.likedStores(r: Shop.Request) = dealData.likedStores.getOrPut(ownerKey(r)) { LinkedHashSet() }

internal fun Shop.amount(usd: Double, r: Shop.Request) = String.format(Locale.US, "%.2f", money(usd, r))

/** One partner store as AlderelStoreBean; amounts in the caller's currency, favoriteFlag for the caller. */
internal fun Shop.partnerStoreJson(s: JSONObject, r: Shop.Request): JSONObject {
    val id = s.getLongValue("id")
    val currency = currencyOf(r).getString("code")
    val cash = s.getJSONArray("cash").map { it as JSONObject }.map { c ->
        val percent = c.getIntValue("isPercent")
        obj("currencyCode" to currency, "holdTime" to s.getIntValue("transferDays"), "isPercent" to percent,
            "maxAmount" to if (percent == 0) money(c.getDoubleValue("maxSize"), r) else 0.0, "maxSize" to c.getDoubleValue("maxSize"),
            "minAmount" to 0.0, "minSize" to 0.0, "name" to c.getString("name"),
            "maxAmountFormat" to if (percent == 0) amount(c.getDoubleValue("maxSize"), r) else "")
    }
    val coupon = s.getJSONObject("coupon")?.let { c ->
        obj("campaignId" to s.getLongValue("campaignId"), "couponDateEnd" to c.getString("end"), "couponDateStart" to c.getString("start"),
            "couponDescription" to c.getString("name"), "couponDiscountType" to c.getIntValue("discountType"), "couponDiscountVal" to c.getDoubleValue("discountVal"),
            "couponGotoLink" to s.getString("gotolink") + "coupon/" + c.getLongValue("couponId"), "couponId" to c.getLongValue("couponId"),
            "couponImage" to image("coupon_" + c.getLongValue("couponId")), "couponName" to c.getString("name"), "couponPromocode" to c.getString("promocode"),
            "couponRating" to s.getDoubleValue("rating"), "couponRegions" to config.getString("defaultCountry"), "couponStatus" to "active")
    }
    val type = s.getIntValue("discountType")
    return obj("avgMoneyTransferDescription" to "Cashback is confirmed by the store within ${s.getIntValue("transferDays")} days of the purchase.",
        "avgMoneyTransferTime" to s.getIntValue("transferDays"), "campaignId" to s.getLongValue("campaignId"), "id" to id, "cashList" to cash,
        "connectionStatus" to "active", "coupon" to coupon, "currencyCode" to currency, "description" to s.getString("description"),
        "discountType" to type, "favoriteFlag" to if (likedStores(r).contains(id)) 1 else 0, "gotolink" to s.getString("gotolink"),
        "image" to image("partner_store_$id"), "maxSize" to s.getDoubleValue("maxSize"), "minSize" to s.getDoubleValue("minSize"),
        "name" to s.getString("name"), "rating" to s.getDoubleValue("rating"), "regions" to config.getString("defaultCountry"),
        "ruleDescription" to "Cashback is not paid on orders that are cancelled or returned.", "siteUrl" to s.getString("gotolink"),
        "status" to "active", "maxSizeFormat" to if (type == 2) amount(s.getDoubleValue("maxSize"), r) else "",
        "minSizeFormat" to if (type == 2) amount(s.getDoubleValue("minSize"), r) else "", "shopType" to s.getIntValue("shopType"))
}

/** A page of a list as a plain list (pageNum from 1, pageSize 20 unless asked). */
internal fun Shop.slice(all: List<JSONObject>, r: Shop.Request): List<JSONObject> {
    @Suppress("UNCHECKED_CAST")
    return page(all, r)["records"] as List<JSONObject>
}

/**
 * The store list and search: a store category (campaignTypeId), words in the name or description
 * (keyword), moduleType 2 for stores with a coupon and 1 for cashback stores; sortType 1 newest
 * store first, 2 the stores' own order, 3 most liked first.
 */
internal fun Shop.searchPartnerStores(r: Shop.Request): List<JSONObject> {
    val type = r.long("campaignTypeId")
    val keyword = (r.param("keyword") ?: "").trim()
    val module = r.int("moduleType", 1)
    val found = dealData.partnerStores.filter { s ->
        (type <= 0 || s.getLongValue("campaignTypeId") == type) &&
            (keyword.isEmpty() || s.getString("name").contains(keyword, true) || s.getString("description").contains(keyword, true)) &&
            (if (module == 2) s.getJSONObject("coupon") != null else s.getIntValue("discountType") != 0)
    }
    val sorted = when (r.int("sortType", 2)) {
        1 -> found.sortedByDescending { it.getLongValue("id") }
        3 -> found.sortedByDescending { s -> dealData.likedStores.values.count { it.contains(s.getLongValue("id")) } }
        else -> found
    }
    return slice(sorted, r).map { partnerStoreJson(it, r) }
}

/** Type 1 adds the store to the caller's liked stores, 0 takes it out. */
internal fun Shop.likePartnerStore(r: Shop.Request): String {
    requireUser(r)
    val id = partnerStore(r.long("id")).getLongValue("id")
    when (r.int("type", -1)) {
        1 -> likedStores(r).add(id)
        0 -> likedStores(r).remove(id)
        else -> throw Shop.ApiError(2502, "type must be 0 or 1")
    }
    return ""
}
