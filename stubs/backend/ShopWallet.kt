// Backend replacement (stand-in), endpoints for wallet, income, team and the user's orders: routes of backend.Shop, over its state.
// Earnings, team members, store orders, coupons, banks and social platforms come from seed_wallet.json (times there are
// "days ago", made into dates when the shop starts). Figures are computed from them and from Shop's own state
// (balance, withdrawals): the income pages sum the earnings of the day/month asked, the bill list joins settled
// earnings and withdrawals, the team list filters/sorts the members. Social account values and coupon clicks change
// with the app's calls. Amounts: the plain numbers are USD (the app prints them after a "$"), the *Format fields are
// the same amounts in the app's currency, without the symbol (the app puts the currency symbol in front).
package backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.WeakHashMap

internal fun Shop.walletRoutes(): Map<String, (Shop.Request) -> Any?> = mapOf(
    // wallet
    "userAmount/getAvailableRecordNew" to ::availableRecords,
    "userAmountRecord/post_exchangeRecord" to ::bills,
    "userAmount/getWithdrawalDetail" to ::withdrawalDetail,
    "userAmount/getSingleFieldList" to ::singleFields,
    // income
    "userAmount/getMyIncome" to ::myIncome,
    "userAmount/getUserCurrentUnsettledAmount_v1.7" to ::unsettledAmounts,
    "userAmount/getLastDailyCount" to { r -> val u = requireUser(r); (0 until 7).map { dayIncome(u, walletState.day(it), r) } },
    "userAmount/getDailyCountByDate" to { r -> dayIncome(requireUser(r), walletState.dayParam(r.param("date")), r) },
    "userAmount/getLastMonthCount" to { r -> val u = requireUser(r); (0 until 6).map { monthIncome(u, walletState.month(it), r) } },
    "userAmount/getMonthCountByMonth" to { r -> monthIncome(requireUser(r), walletState.monthParam(r.int("year"), r.int("month")), r) },
    "userAmount/getSystemBonusByDate" to { r -> bonusDetails(requireUser(r), walletState.dayParam(r.param("date")), r) },
    "userAmount/getSystemBonusByMonth" to { r -> bonusDetails(requireUser(r), walletState.monthParam(r.int("year"), r.int("month")), r) },
    // team
    "team/getMyTeamList" to ::teamList,
    "team/getTeamUserDetail" to { r -> memberJson(member(requireUser(r), r.param("userUUid")), r) },
    "team/getUserBonus" to ::teamBonus,
    "team/getUserBonusList" to ::teamBonusList,
    "user/getLeaderUserBaseInfo" to ::leaderInfo,
    "userSocial/getUserSocialList" to { r -> socialAccounts(requireUser(r)) },
    "userSocial/addOrUpdateUserSocial" to ::saveSocialAccounts,
    // store orders, cash back, own coupons
    "nations/order/getlist" to ::storeOrders,
    "orderInfo/getOrderList" to ::storeOrders,
    "app/home/cashBack" to { _ -> walletState.cashBack.sortedBy { it.getIntValue("sort") }.map { cashBackJson(it) } },
    "shopsaveCoupon/queryOnselfCoupons" to ::ownCoupons,
    "shopsaveCoupon/clickReceptionNew" to { r -> walletState.couponClicks.add(obj("owner" to ownerKey(r), "keySign" to r.param("keySign"), "time" to now())); walletState.couponClicks.size.toString() }
)

/** State of the wallet and message routes, one per Shop (made on first use from seed_wallet.json). */
internal class WalletState(seed: JSONObject) {
    private val start: Calendar = Calendar.getInstance()
    private val stamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /** "yyyy-MM-dd HH:mm:ss" of daysAgo days before today at the given hour. */
    fun time(daysAgo: Int, hour: Int): String = stamp.format((start.clone() as Calendar).apply {
        add(Calendar.DAY_OF_MONTH, -daysAgo); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0)
    }.time)

    /** Today less daysAgo days, "yyyy-MM-dd". */
    fun day(daysAgo: Int) = time(daysAgo, 0).take(10)

    /** This month less monthsAgo months, "yyyy-MM". */
    fun month(monthsAgo: Int): String = SimpleDateFormat("yyyy-MM", Locale.US).format((start.clone() as Calendar).apply {
        set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -monthsAgo)
    }.time)

    /** A "yyyy-MM-dd" the app sent (today when it sent none). */
    fun dayParam(date: String?): String =
        if (date.isNullOrBlank()) day(0) else date.trim().take(10).also { if (!Regex("\\d{4}-\\d{2}-\\d{2}").matches(it)) throw Shop.ApiError(2501, "bad date $date") }

    /** year and month as "yyyy-MM" (this month when they are missing). */
    fun monthParam(year: Int, month: Int): String =
        if (year <= 0) month(0) else if (month !in 1..12) throw Shop.ApiError(2501, "bad month $month") else String.format(Locale.US, "%04d-%02d", year, month)

    private fun dated(list: List<JSONObject>) = list.map { JSONObject(it).fluentPut("time", time(it.getIntValue("daysAgo"), it.getIntValue("hour"))) }

    private fun list(seed: JSONObject, key: String) = seed.getJSONArray(key).map { it as JSONObject }

    /** Who invited whom among the real users: user id to inviting user id. */
    val invitors: Map<Long, Long> = seed.getJSONObject("invitors").entries.associate { it.key.toLong() to (it.value as Number).toLong() }
    /** Team members of a user (owner), newest first: uuid, invitedBy (empty: the owner invited them), time. */
    val members = dated(list(seed, "members")).sortedByDescending { it.getString("time") }
    /** Earnings, kind 1-4, status 0 estimated / 1 settled / 2 invalid. */
    val earnings = dated(list(seed, "earnings"))
    /** Orders the user sent to partner stores (OrderBean), status 0 estimated / 1 settled / 2 invalid / 3 closed. */
    val orders = dated(list(seed, "orders"))
    val announcements = dated(list(seed, "announcements"))
    val promotions = dated(list(seed, "promotions"))
    val cashBack = list(seed, "cashBack")
    val ownCoupons = list(seed, "ssCoupons")
    val singleFields = list(seed, "singleFields")
    val socialPlatforms = list(seed, "socialPlatforms")
    /** Social account values per user: property id to value. */
    val social = HashMap<Long, HashMap<Long, String>>().apply {
        seed.getJSONObject("userSocial").forEach { (user, values) ->
            put(user.toLong(), HashMap((values as JSONObject).entries.associate { it.key.toLong() to it.value.toString() }))
        }
    }
    val couponClicks = ArrayList<JSONObject>()
    /** Messages read, per user: "msgType:msgId". */
    val read = HashMap<Long, HashSet<String>>()
}

private val walletStates = WeakHashMap<Shop, WalletState>()

internal val Shop.walletState: WalletState
    get() = synchronized(walletStates) {
        walletStates.getOrPut(this) {
            val stream = WalletState::class.java.classLoader.getResourceAsStream("backend/seed_wallet.json")
                ?: throw IllegalStateException("missing class-path resource backend/seed_wallet.json")
            WalletState(JSON.parseObject(stream.use { String(it.readBytes(), Charsets.UTF_8) }))
        }
    }

// ---- amounts ----

internal fun usd(value: Double) = Math.round(value * 100) / 100.0

/** The USD amount in the app's currency, as text without the symbol. */
internal fun Shop.amountText(usd: Double, r: Shop.Request) = String.format(Locale.US, "%.2f", money(usd, r))

/** Puts key (USD) and key + "Format" (the app's currency) into out. */
internal fun Shop.putAmount(out: JSONObject, key: String, value: Double, r: Shop.Request) {
    out[key] = usd(value); out[key + "Format"] = amountText(value, r)
}

internal fun Shop.earningsOf(u: JSONObject) = walletState.earnings.filter { it.getLongValue("userId") == u.getLongValue("id") }

/** Earnings of the period ("yyyy-MM-dd" or "yyyy-MM") that count (not invalid). */
internal fun Shop.earningsIn(u: JSONObject, period: String) = earningsOf(u).filter { it.getString("time").startsWith(period) && it.getIntValue("status") != 2 }

internal fun List<JSONObject>.usdOf(vararg kinds: Int) = filter { it.getIntValue("kind") in kinds }.sumOf { it.getDoubleValue("usd") }

// ---- wallet ----

/** RecordBean list: the earnings not settled yet, newest first, with the day they are expected to settle (30 days on). */
internal fun Shop.availableRecords(r: Shop.Request): List<JSONObject> {
    val u = requireUser(r)
    return earningsOf(u).filter { it.getIntValue("status") == 0 }.sortedByDescending { it.getString("time") }.map { e ->
        val settle = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).let { f -> f.format(f.parse(e.getString("time"))!!.time + 30L * 86_400_000) }
        obj("incomeType" to e.getIntValue("kind"), "money" to usd(e.getDoubleValue("usd")), "moneyFormat" to amountText(e.getDoubleValue("usd"), r),
            "month" to e.getString("time").take(10), "settledTime" to settle)
    }
}

/** BillBean: settled earnings (type 3, money in) and withdrawals (type 2, money out) of the user's wallet, newest first, of one month when yearMonth is given. */
internal fun Shop.bills(r: Shop.Request): JSONObject {
    val u = requireUser(r)
    val walletId = r.long("userAmountId")
    if (walletId != u.getLongValue("id")) throw Shop.ApiError(2306, "wallet $walletId not found")
    val month = r.param("yearMonth") ?: ""
    val currency = currencyOf(r)
    fun bill(id: Long, type: Int, usd: Double, time: String, remark: String, sn: String) = obj(
        "amountId" to walletId, "checkStatus" to 1, "checkTime" to time, "createTime" to time, "createUserId" to u.getLongValue("id"),
        "currencyCode" to currency.getString("code"), "currencySimple" to currency.getString("currencySymbol"), "fetchStatus" to 1, "fetchTime" to time,
        "fromUid" to 0, "id" to id, "money" to usd(usd), "payStatus" to 1, "payTime" to time, "payType" to type, "recordSn" to sn, "remark" to remark,
        "toUid" to u.getLongValue("id"), "type" to type, "updateTime" to time, "updateUserId" to u.getLongValue("id"))
    val earned = earningsOf(u).filter { it.getIntValue("status") == 1 }.map { e ->
        bill(e.getLongValue("id"), 3, e.getDoubleValue("usd"), e.getString("time"), e.getString("orderNo") ?: e.getString("remark") ?: "", "E" + e.getLongValue("id"))
    }
    val paidOut = withdrawals.filter { it.getLongValue("userId") == u.getLongValue("id") && it.getIntValue("status") != 2 }.map { w ->
        bill(w.getLongValue("id"), 2, w.getDoubleValue("money"), w.getString("time"), methods.firstOrNull { it.getIntValue("withdrawMethod") == w.getIntValue("withdrawMethod") }?.getString("name") ?: "", "W" + w.getLongValue("id"))
    }
    val all = (earned + paidOut).filter { month.isEmpty() || it.getString("createTime").startsWith(month) }.sortedByDescending { it.getString("createTime") }
    return page(all, r).fluentPut("searchCount", true)
}

/** WithdrawalDetailBean of one of the user's withdrawals (status 1 or 2 processing, 3 failed, 4 done). */
internal fun Shop.withdrawalDetail(r: Shop.Request): JSONObject {
    val u = requireUser(r)
    val w = withdrawals.firstOrNull { it.getLongValue("id") == r.long("detailId") && it.getLongValue("userId") == u.getLongValue("id") }
        ?: throw Shop.ApiError(2307, "withdrawal ${r.param("detailId")} not found")
    val f = w.getJSONObject("fields") ?: JSONObject()
    val money = w.getDoubleValue("money")
    val fee = w.getDoubleValue("fee")
    return obj("actualMoney" to usd(money - fee), "actualMoneyFormat" to amountText(money - fee, r), "address" to "", "bankName" to (f.getString("bankName") ?: ""),
        "bankcardNo" to (f.getString("bankcardNo") ?: ""), "businessEntity" to "", "city" to "", "countryName" to countryOf(r).getString("name"),
        "id" to w.getLongValue("id"), "money" to usd(money), "moneyFormat" to amountText(money, r), "paypalEmail" to (f.getString("paypalEmail") ?: ""),
        "remark" to (w.getString("remark") ?: ""), "serviceFee" to usd(fee), "serviceFeeFormat" to amountText(fee, r),
        "status" to when (w.getIntValue("status")) { 1 -> 4; 2 -> 3; else -> 1 },
        "userUuId" to u.getString("id"), "withdrawMethod" to w.getIntValue("withdrawMethod"), "withdrawalTime" to w.getString("time"), "zipCode" to "")
}

/** SingleFieldList: the values of one pick list (searchType, e.g. "bank") whose name holds the keywords. */
internal fun Shop.singleFields(r: Shop.Request): JSONObject {
    val type = r.param("searchType") ?: ""
    val keywords = (r.param("keywords") ?: "").trim()
    val list = walletState.singleFields.filter { it.getString("searchType") == type && (keywords.isEmpty() || it.getString("name").contains(keywords, true)) }
        .map { obj("id" to it.getLongValue("id"), "showContent" to it.getString("name"), "submitParam" to it.getString("code")) }
    return page(list, r).fluentPut("searchCount", true)
}

// ---- income ----

/** The figures of one day or month (DayIncomeBean / MonthIncomeBean / TodayCount / MonthCount). */
internal fun Shop.periodCounts(u: JSONObject, period: String, r: Shop.Request): JSONObject {
    val list = earningsIn(u, period)
    val own = list.filter { it.getIntValue("kind") == 1 }
    val team = list.filter { it.getIntValue("kind") == 2 }
    val out = obj("bonusStatus" to bonusStatus(u), "confirmOrders" to own.size + team.size, "myConfirmOrders" to own.size, "subordinateConfirmOrders" to team.size,
        "inviteUserCount" to walletState.members.count { it.getLongValue("owner") == u.getLongValue("id") && it.getString("time").startsWith(period) })
    putAmount(out, "myOrderUnsettledAmount", list.usdOf(1), r)
    putAmount(out, "subordinateUnsettledAmount", list.usdOf(2), r)
    putAmount(out, "unsettledAmount", list.usdOf(1, 2), r)
    putAmount(out, "unsettledBonus", list.usdOf(3), r)
    putAmount(out, "unsettledSystemBonus", list.usdOf(4), r)
    return out
}

/** 1 when the user takes part in the bonus programme (has a team or any bonus), else 0. */
internal fun Shop.bonusStatus(u: JSONObject) =
    if (walletState.members.any { it.getLongValue("owner") == u.getLongValue("id") } || earningsOf(u).any { it.getIntValue("kind") >= 3 }) 1 else 0

internal fun Shop.dayIncome(u: JSONObject, day: String, r: Shop.Request) = periodCounts(u, day, r).fluentPut("day", day)

internal fun Shop.monthIncome(u: JSONObject, month: String, r: Shop.Request) = periodCounts(u, month, r).fluentPut("month", month)

/** MyIncomeBean: settled totals (all time, this month, last month), what is not settled yet, and today's and this month's figures. */
internal fun Shop.myIncome(r: Shop.Request): JSONObject {
    val u = requireUser(r)
    val settled = earningsOf(u).filter { it.getIntValue("status") == 1 }
    val thisMonth = walletState.month(0)
    val lastMonth = walletState.month(1)
    val confirmed = obj()
    putAmount(confirmed, "totalAmount", settled.usdOf(1, 2, 3, 4), r)
    putAmount(confirmed, "currentMonthAmount", settled.filter { it.getString("time").startsWith(thisMonth) }.usdOf(1, 2), r)
    putAmount(confirmed, "lastMonthAmount", settled.filter { it.getString("time").startsWith(lastMonth) }.usdOf(1, 2), r)
    putAmount(confirmed, "currentMonthConfirmBonus", settled.filter { it.getString("time").startsWith(thisMonth) }.usdOf(3, 4), r)
    putAmount(confirmed, "lastMonthConfirmBonus", settled.filter { it.getString("time").startsWith(lastMonth) }.usdOf(3, 4), r)
    putAmount(confirmed, "unsettledAmount", earningsOf(u).filter { it.getIntValue("status") == 0 }.usdOf(1, 2, 3, 4), r)
    return obj("currentConfirmAmount" to confirmed, "todayCount" to dayIncome(u, walletState.day(0), r), "monthCount" to monthIncome(u, thisMonth, r),
        "bonusStatus" to bonusStatus(u))
}

/** MineIncomeBean: the available balance and the amounts not settled yet of today, this month and last month. */
internal fun Shop.unsettledAmounts(r: Shop.Request): JSONObject {
    val u = requireUser(r)
    val out = obj()
    putAmount(out, "avaibleAmount", u.getDoubleValue("balance"), r)
    listOf("today" to walletState.day(0), "currentMonth" to walletState.month(0), "lastMonth" to walletState.month(1)).forEach { (key, period) ->
        val open = earningsIn(u, period).filter { it.getIntValue("status") == 0 }
        out[key + "Unsettled"] = usd(open.usdOf(1, 2))
        out[key + "UnsettledBonus"] = usd(open.usdOf(3))
        out[key + "UnsettledSystemBonus"] = usd(open.usdOf(4))
        putAmount(out, key + "TotalUnsettled", open.usdOf(1, 2, 3, 4), r)
    }
    return out
}

/** LaborIncomeBean: the system bonuses (kind 4) of a day or month, newest first. */
internal fun Shop.bonusDetails(u: JSONObject, period: String, r: Shop.Request): JSONObject {
    val list = earningsIn(u, period).filter { it.getIntValue("kind") == 4 }.sortedByDescending { it.getString("time") }
        .map { obj("money" to usd(it.getDoubleValue("usd")), "moneyFormat" to amountText(it.getDoubleValue("usd"), r), "remark" to (it.getString("remark") ?: ""), "times" to it.getString("time")) }
    return page(list, r).fluentPut("searchCount", true)
}

// ---- team ----

internal fun Shop.teamOf(u: JSONObject) = walletState.members.filter { it.getLongValue("owner") == u.getLongValue("id") }

internal fun Shop.member(u: JSONObject, uuid: String?) = teamOf(u).firstOrNull { it.getString("uuid") == uuid } ?: throw Shop.ApiError(2601, "team member $uuid not found")

/** TeamBean of a member: the commission the owner earned on the member's orders today and this month. */
internal fun Shop.memberJson(m: JSONObject, r: Shop.Request): JSONObject {
    val owner = users.first { it.getLongValue("id") == m.getLongValue("owner") }
    val fromMember = earningsOf(owner).filter { it.getString("member") == m.getString("uuid") && it.getIntValue("kind") == 2 && it.getIntValue("status") != 2 }
    val invitor = m.getString("invitedBy")
    val out = obj("directInvitationCount" to walletState.members.count { it.getString("invitedBy") == m.getString("uuid") }, "email" to m.getString("email"),
        "headIcon" to image("member_" + m.getString("uuid")), "invitorName" to (if (invitor.isNullOrEmpty()) owner.getString("nickname") else walletState.members.first { it.getString("uuid") == invitor }.getString("userName")),
        "isDirect" to if (invitor.isNullOrEmpty()) 1 else 0, "phone" to m.getString("phone"), "registerTime" to m.getString("time"),
        "userName" to m.getString("userName"), "userUUid" to m.getString("uuid"), "vipLevel" to m.getIntValue("vipLevel"))
    putAmount(out, "totalAmountToday", fromMember.filter { it.getString("time").startsWith(walletState.day(0)) }.usdOf(2), r)
    putAmount(out, "totalAmountMonth", fromMember.filter { it.getString("time").startsWith(walletState.month(0)) }.usdOf(2), r)
    return out
}

/** TeamListBean: searchType 1 the members the user invited, 2 the ones they invited in turn; keyWord matches name, email or phone;
 * sortType 1 newest first, 2 most earned today, 3 most earned this month. */
internal fun Shop.teamList(r: Shop.Request): JSONObject {
    val u = requireUser(r)
    val direct = r.int("searchType", 1) != 2
    val keyword = (r.param("keyWord") ?: "").trim()
    var list = teamOf(u).filter { it.getString("invitedBy").isNullOrEmpty() == direct }
        .filter { m -> keyword.isEmpty() || listOf("userName", "email", "phone").any { m.getString(it).contains(keyword, true) } }
        .map { memberJson(it, r) }
    list = when (r.int("sortType", 1)) {
        2 -> list.sortedByDescending { it.getDoubleValue("totalAmountToday") }
        3 -> list.sortedByDescending { it.getDoubleValue("totalAmountMonth") }
        else -> list.sortedByDescending { it.getString("registerTime") }
    }
    return page(list, r).fluentPut("searchCount", true)
}

/** BonusBean: the invitation bonuses still to be confirmed and the confirmed ones. */
internal fun Shop.teamBonus(r: Shop.Request): JSONObject {
    val u = requireUser(r)
    val bonuses = earningsOf(u).filter { it.getIntValue("kind") == 3 }
    val out = obj("status" to bonusStatus(u))
    putAmount(out, "pendingBonus", bonuses.filter { it.getIntValue("status") == 0 }.usdOf(3), r)
    putAmount(out, "confirmedBonus", bonuses.filter { it.getIntValue("status") == 1 }.usdOf(3), r)
    return out
}

/** Reward state as the reward tabs filter it: 1 pending (expires 30 days after the invitation), 2 confirmed, 3 settled, 4 invalid. */
internal fun rewardStatus(e: JSONObject) = when (e.getIntValue("status")) { 0 -> 1; 1 -> 3; else -> 4 }

/** BonusListBean: the invitation bonuses (BonusRecord) of one month (month "yyyy-MM", all when empty) and one state (status, all when absent), newest first. */
internal fun Shop.teamBonusList(r: Shop.Request): JSONObject {
    val u = requireUser(r)
    val month = r.param("month") ?: ""
    val status = r.int("status", 0)
    val list = earningsOf(u).filter { it.getIntValue("kind") == 3 && it.getString("time").startsWith(month) && (status == 0 || rewardStatus(it) == status) }
        .sortedByDescending { it.getString("time") }.map { e ->
            val m = walletState.members.firstOrNull { it.getString("uuid") == e.getString("member") }
            val expire = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).let { f -> f.format(f.parse(e.getString("time"))!!.time + 30L * 86_400_000) }
            val out = obj("expireDate" to if (rewardStatus(e) == 1) expire else "", "headIcon" to image("member_" + e.getString("member")), "inviteTime" to (m?.getString("time") ?: e.getString("time")),
                "status" to rewardStatus(e), "bonusType" to 1, "userName" to (m?.getString("userName") ?: ""), "userUUid" to (e.getString("member") ?: ""),
                "vipLevel" to (m?.getIntValue("vipLevel") ?: 0))
            putAmount(out, "bonusAmount", e.getDoubleValue("usd"), r)
            putAmount(out, "orderAmount", earningsOf(u).filter { it.getString("member") == e.getString("member") && it.getIntValue("kind") == 2 }.usdOf(2), r)
            out
        }
    return page(list, r).fluentPut("searchCount", true)
}

/** The user who invited u (registered with their invite code, or seeded in seed_wallet.json), if any. */
internal fun Shop.inviterOf(u: JSONObject): JSONObject? =
    (u.getLong("inviterId") ?: walletState.invitors[u.getLongValue("id")])?.let { id -> users.firstOrNull { it.getLongValue("id") == id } }

/** InviteUserInfoBean of the user's inviter, as the login answer carries it (null without one). */
internal fun Shop.inviteUserInfo(u: JSONObject): JSONObject? = inviterOf(u)?.let { i ->
    obj("email" to i.getString("email"), "firstName" to i.getString("firstName"), "headIcon" to image("user_" + i.getLongValue("id")), "lastName" to i.getString("lastName"),
        "nickname" to i.getString("nickname"), "phoneNumber" to i.getString("phoneNumber"), "uid" to i.getLongValue("id"), "userId" to i.getString("id"))
}

/** UserPublicBean of the user's inviter (userId, the one the app holds from the login), with their open social accounts. */
internal fun Shop.leaderInfo(r: Shop.Request): JSONObject {
    val asked = r.long("userId")
    val leader = inviterOf(requireUser(r))?.takeIf { it.getLongValue("id") == asked } ?: throw Shop.ApiError(2602, "user $asked did not invite you")
    val leaderId = leader.getLongValue("id")
    return obj("birthday" to (leader.getString("birthday") ?: ""), "email" to leader.getString("email"), "firstName" to leader.getString("firstName"),
        "gender" to leader.getIntValue("gender"), "headIcon" to image("user_$leaderId"), "lastName" to leader.getString("lastName"),
        "nickname" to leader.getString("nickname"), "openEmail" to 1, "openPhone" to 1, "phoneNumber" to leader.getString("phoneNumber"),
        "uid" to leaderId, "userId" to leaderId.toString(), "userName" to leader.getString("nickname"),
        "userSocialList" to socialAccounts(leader).filter { it.getIntValue("openStatus") == 1 })
}

/** The social platforms (SociaAccountBean / UserSocial) with the user's value of each property. */
internal fun Shop.socialAccounts(u: JSONObject): List<JSONObject> {
    val values = walletState.social[u.getLongValue("id")] ?: emptyMap<Long, String>()
    return walletState.socialPlatforms.map { p ->
        val properties = p.getJSONArray("properties").map { it as JSONObject }.map { prop ->
            val value = values[prop.getLongValue("id")] ?: ""
            obj("certFlag" to if (value.isEmpty()) 0 else 1, "certType" to prop.getString("certType"), "propertiesId" to prop.getLongValue("id"),
                "propertiesName" to prop.getString("name"), "propertiesValue" to value, "andriodNotifyParam" to prop.getString("notify"))
        }
        obj("openStatus" to if (properties.any { it.getIntValue("certFlag") == 1 }) 1 else 0, "platImage" to "platform_" + p.getLongValue("id"),
            "platName" to p.getString("name"), "properties" to properties, "socialPlatformsId" to p.getLongValue("id"))
    }
}

/** Saves every property value sent (userSocialList of UpdataeSocialBean); an empty value removes it. */
internal fun Shop.saveSocialAccounts(r: Shop.Request): String {
    val u = requireUser(r)
    val sent = (r.body["userSocialList"] as? List<*>)?.mapNotNull { it as? JSONObject } ?: throw Shop.ApiError(2603, "userSocialList is missing")
    val known = walletState.socialPlatforms.flatMap { p -> p.getJSONArray("properties").map { (it as JSONObject).getLongValue("id") } }.toSet()
    val values = walletState.social.getOrPut(u.getLongValue("id")) { HashMap() }
    sent.forEach { s ->
        val id = s.getLongValue("propertiesId")
        if (id !in known) throw Shop.ApiError(2604, "unknown property $id")
        val value = (s.getString("propertiesValue") ?: "").trim()
        if (value.isEmpty()) values.remove(id) else values[id] = value
    }
    return ""
}

// ---- store orders, cash back, own coupons ----

/** OrderListBean of the user's orders at partner stores: orderStatus (0 estimated, 1 settled, 2 invalid, 3 closed), month "yyyy-MM" and keyword (order number or product) narrow it. */
internal fun Shop.storeOrders(r: Shop.Request): JSONObject {
    val u = requireUser(r)
    val status = r.int("orderStatus", -1)
    val month = r.param("month") ?: ""
    val keyword = (r.param("keyword") ?: "").trim()
    val list = walletState.orders.filter { it.getLongValue("userId") == u.getLongValue("id") && (status == -1 || it.getIntValue("status") == status) && it.getString("time").startsWith(month) &&
            (keyword.isEmpty() || it.getString("orderNo").contains(keyword, true) || it.getString("title").contains(keyword, true)) }
        .sortedByDescending { it.getString("time") }.map { o ->
            val commission = earningsOf(u).firstOrNull { it.getString("orderNo") == o.getString("orderNo") }?.getDoubleValue("usd") ?: 0.0
            val time = o.getString("time")
            val out = obj("couponFlag" to 0, "commissionRate" to if (o.getDoubleValue("usd") > 0) String.format(Locale.US, "%.0f%%", commission * 100 / o.getDoubleValue("usd")) else "0%",
                "createTime" to time, "finishedTime" to if (o.getIntValue("status") == 1) time else "", "settledTime" to if (o.getIntValue("status") == 1) time else "",
                "orderId" to o.getLongValue("id"), "orderStatus" to o.getString("status"), "paidTime" to time, "productCount" to o.getIntValue("count"),
                "status" to o.getIntValue("status"), "orderType" to if (o.getIntValue("gift") == 1) 2 else 1, "productDetailUrl" to "", "productId" to o.getLongValue("productId"),
                "productMainImageUrl" to image("product_" + o.getLongValue("productId")), "productTitle" to o.getString("title"), "settledCurrency" to "USD",
                "shipToCountry" to countryOf(r).getString("isoCode2"), "promotionLink" to "", "userId" to u.getLongValue("id"), "isGift" to o.getIntValue("gift"),
                "orderNo" to o.getString("orderNo"), "campaignName" to o.getString("campaign"), "platSource" to 1, "campaignId" to 0, "campaignImage" to image("campaign_" + o.getLongValue("id")),
                "activityFlag" to "", "id" to o.getLongValue("id"))
            putAmount(out, "orderCommission", commission, r)
            putAmount(out, "couponCommission", 0.0, r)
            putAmount(out, "commission", commission, r)
            putAmount(out, "finishedAmount", if (o.getIntValue("status") == 1) o.getDoubleValue("usd") else 0.0, r)
            putAmount(out, "paidAmount", o.getDoubleValue("usd"), r)
            out
        }
    return page(list, r).fluentPut("searchCount", true)
}

/** MyCashBackBean: an entry that opens the category it is about. */
internal fun Shop.cashBackJson(c: JSONObject) = obj("createTime" to "", "id" to c.getIntValue("id"),
    "jump" to obj("jumpType" to 3, "productsId" to c.getString("category"), "pageId" to "", "link" to "", "productId" to "", "gp1" to "", "gp2" to ""),
    "jumpStr" to "", "languageCode" to "EN", "sort" to c.getIntValue("sort"), "title" to c.getString("title"), "updateTime" to "")

/** SSCouonBean list of the user's own-shop coupons: status 0 the ones still to use, 1 the used or expired ones. */
internal fun Shop.ownCoupons(r: Shop.Request): List<JSONObject> {
    val u = requireUser(r)
    val status = r.int("status", 0)
    return walletState.ownCoupons.filter { it.getLongValue("userId") == u.getLongValue("id") }.mapNotNull { c ->
        val start = walletState.time(c.getIntValue("startDaysAgo"), 0)
        val end = walletState.time(c.getIntValue("startDaysAgo") - c.getIntValue("days"), 23)
        val spent = c.getIntValue("used") == 1 || end < now()
        if (spent != (status == 1)) return@mapNotNull null
        val amount = c.getDoubleValue("amount")
        obj("code" to c.getString("code"), "countryCode" to countryOf(r).getString("isoCode2"), "couponAmount" to if (c.getIntValue("type") == 1) money(amount, r) else amount,
            "couponAmountFormat" to if (c.getIntValue("type") == 1) format(amount, r) else "${amount.toInt()}%", "couponDescribe" to c.getString("describe"),
            "couponImg" to image("coupon_" + c.getLongValue("id")), "couponQuota" to money(c.getDoubleValue("quota"), r), "couponTitle" to c.getString("title"),
            "couponType" to c.getIntValue("type"), "couponUserId" to u.getLongValue("id"), "endTime" to end, "id" to c.getLongValue("id"), "languageCode" to "EN",
            "sortValue" to c.getLongValue("id"), "startTime" to start, "status" to if (spent) 1 else 0, "type" to c.getIntValue("type"),
            "couponUserStatus" to if (spent) 1 else 0, "couponSource" to "ShopSave")
    }
}
