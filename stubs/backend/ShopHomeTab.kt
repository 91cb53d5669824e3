// Backend replacement (stand-in), the Home tab's modules: homePage/getModelVo_V2_0 for the regions of the home
// pages (1 upper part, 2 product feed, 6 floating image of the first home tab; 51 upper part, 52 product feed of a
// category's home tab), computed from seed_home_tab.json and the shop's products, offers, stores, coupons and deals.
package backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.Calendar
import java.util.WeakHashMap

private val homeTabSeeds = WeakHashMap<Shop, JSONObject>()

internal val Shop.homeTabSeed: JSONObject
    get() = synchronized(homeTabSeeds) {
        homeTabSeeds.getOrPut(this) {
            val stream = Shop::class.java.classLoader.getResourceAsStream("backend/seed_home_tab.json")
                ?: throw IllegalStateException("missing class-path resource backend/seed_home_tab.json")
            JSON.parseObject(stream.use { String(it.readBytes(), Charsets.UTF_8) })
        }
    }

/** The home pages' regions; null for the other regions (Shop.homeModels answers them). */
internal fun Shop.homeTabModels(r: Shop.Request): List<JSONObject>? {
    val regionType = r.int("regionType")
    val categoryId = r.long("customCategoryId")
    return when (regionType) {
        1, 6, 51 -> homeTabSeed.getJSONArray("homeModules").map { it as JSONObject }
            .filter { it.getIntValue("regionType") == regionType && it.getLongValue("customCategoryId") == categoryId }
            .map { homeBeanJson(it, regionType, r) }
        2, 52 -> feedPage(regionType, categoryId, r)
        else -> null
    }
}

/** One module as HomeBean: its HomeModelVo, and the store or deals it shows. */
internal fun Shop.homeBeanJson(module: JSONObject, regionType: Int, r: Shop.Request): JSONObject {
    val bean = obj("rvItemType" to 0, "homeModelVo" to homeModelVoJson(module, regionType, r))
    module.getLong("store")?.let { bean["store"] = homeStoreJson(it, r) }
    module.getJSONArray("deals")?.let { ids -> bean["dealsList"] = ids.map { dealJson(deal((it as Number).toLong()), r) } }
    return bean
}

internal fun Shop.homeModelVoJson(module: JSONObject, regionType: Int, r: Shop.Request): JSONObject {
    val vo = JSONObject(true).fluentPutAll(module.getJSONObject("vo"))
    val layoutId = vo.getLongValue("layoutId")
    vo["regionType"] = regionType
    vo["layoutImg"] = image("layout_$layoutId")
    vo["layoutBackgroundImg"] = image("layout_bg_$layoutId")
    vo["contentData"] = (module.getJSONArray("content") ?: emptyList<Any>()).map { homeContentJson(it as JSONObject, r) }
    module.getJSONObject("moreJump")?.let { vo["jump"] = jumpJson(it) }
    module.getJSONArray("products")?.let { ids -> vo["selfProductDetailsVoList"] = ids.map { id -> val p = product((id as Number).toLong())
        // soldProgress: the products show how much of their stock is sold (a bar) instead of their discount
        productJson(p, r).apply { if (module.getBooleanValue("soldProgress")) fluentPut("rateProgressType", 1)
            .fluentPut("rateProgress", p.getIntValue("soldNums") * 100 / (p.getIntValue("soldNums") + p.getIntValue("stock"))) } } }
    module.getJSONArray("pool")?.let { ids -> vo["poolProductList"] = ids.map { offerJson(product((it as Number).toLong()), r) } }
    if (module.getBooleanValue("flashSale")) {
        // the sale of the day ends at midnight: the app counts down the milliseconds left
        val midnight = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        vo["flashSaleEndTime"] = midnight.timeInMillis - System.currentTimeMillis()
    }
    return vo
}

/** A content entry (ContentData): the shop's common fields, the seed's texts, a coupon's values, a news bar's texts. */
internal fun Shop.homeContentJson(item: JSONObject, r: Shop.Request): JSONObject {
    val content = contentJson(item)
    item.forEach { (key, value) -> if (key !in setOf("id", "jump", "category", "coupon", "broadcast", "icon")) content[key] = value }
    if (item.getBooleanValue("icon")) content["icon_img"] = image("icon_content_" + item.getLongValue("id"))
    item.getJSONArray("broadcast")?.let { content["BroadcastContent"] = it }
    item.getLong("coupon")?.let { id ->
        val c = coupons.first { it.getLongValue("id") == id }
        val fixed = c.getDoubleValue("amount") > 0
        content["title"] = c.getString("title")
        content["coupon_type"] = if (fixed) 1 else 2
        content["coupon_amount"] = if (fixed) money(c.getDoubleValue("amount"), r) else c.getDoubleValue("percent")
        content["coupon_amount_format"] = if (fixed) format(c.getDoubleValue("amount"), r) else c.getIntValue("percent").toString()
    }
    return content
}

/** A partner store as the home's Store bean, with its offers. */
internal fun Shop.homeStoreJson(storeId: Long, r: Shop.Request): JSONObject {
    val s = stores.first { it.getLongValue("storeId") == storeId }
    val offers = products.filter { it.getLongValue("storeId") == storeId }
    return obj("detail" to s.getString("detail"), "imageurl" to image("store_$storeId"), "indexStoreId" to storeId,
        "productList" to offers.map { offerJson(it, r) }, "storeId" to storeId, "storeProductNumber" to offers.size,
        "storeUrl" to s.getString("storeUrl"), "title" to s.getString("title"), "starFlag" to 1, "isGoAe" to 0,
        "promotionFlag" to s.getString("promotionFlag"), "promotionType" to s.getString("promotionType"))
}

/**
 * The product feed below a home page: the products (of the tab's category, or all) in blocks of blockSize, each block a
 * HomeBean with its products and the image modules put between them; pageNum/pageSize count blocks.
 */
internal fun Shop.feedPage(regionType: Int, categoryId: Long, r: Shop.Request): List<JSONObject> {
    val feed = homeTabSeed.getJSONObject("feed")
    val blocks = productsOfCategory(categoryId).chunked(feed.getIntValue("blockSize"))
    @Suppress("UNCHECKED_CAST")
    val records = page(blocks.mapIndexed { i, list -> obj("block" to i, "products" to list) }, r)["records"] as List<JSONObject>
    return records.map { block ->
        val index = block.getIntValue("block")
        @Suppress("UNCHECKED_CAST") val list = block["products"] as List<JSONObject>
        val inserts = feed.getJSONArray("inserts").map { it as JSONObject }.filter { it.getIntValue("block") == index && it.getIntValue("at") < list.size }
            .sortedBy { it.getIntValue("at") }
            .map { homeModelVoJson(it, regionType, r).fluentPut("productNumber", it.getIntValue("at")) }
        obj("rvItemType" to 0, "selfProductDetailsVoList" to list.map { productJson(it, r) }, "homeModelVoList" to inserts)
    }
}
