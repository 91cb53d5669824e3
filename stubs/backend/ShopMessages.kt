// Backend replacement (stand-in), endpoints for messages and chat: routes of backend.Shop, over its state.
// The message lists are made from the state they tell about: income messages from the user's earnings, team messages
// from the members who joined, withdrawal messages from the user's withdrawals, order notices from the own-shop orders;
// system messages (announcements) and promotions come from seed_wallet.json. Reading a message (AppInfo/markMsgReadStatus)
// is kept per user and shows as status 1. msgType as the app reports it: 3 promotion, 4 income, 5 team, 6 system,
// 7 order notice. (The customer chat and FAQ, which ChatActivity shares with SelfChatActivity, are ShopSelf.kt's.)
package backend

import com.alibaba.fastjson.JSONObject

internal fun Shop.messageRoutes(): Map<String, (Shop.Request) -> Any?> = mapOf(
    "announcement/getAnnouncement" to { r -> msgPage(6, walletState.announcements.map { a -> msg(a.getLongValue("msgId"), a.getString("title"), a.getString("content"), a.getString("time"), 0, null) }, r) },
    "AppInfo/getPromotionMsgList" to { r ->
        msgPage(3, walletState.promotions.map { p -> msg(p.getLongValue("msgId"), p.getString("title"), p.getString("content"), p.getString("time"), 0, categoryJump(p.getString("category")))
            .fluentPut("contentImg", image("promotion_" + p.getLongValue("msgId"))) }, r)
    },
    "AppInfo/getProfitMsgList" to { r -> msgPage(4, incomeMessages(requireUser(r), r), r) },
    "AppInfo/getTeamMsgList" to { r -> msgPage(5, teamMessages(requireUser(r)), r) },
    "AppInfo/getWithdrawalInfoVoList" to ::withdrawalMessages,
    "order/push/list" to ::orderNotices,
    "AppInfo/markMsgReadStatus" to ::markRead
)

internal fun Shop.readOf(r: Shop.Request) = walletState.read.getOrPut(requireUser(r).getLongValue("id")) { HashSet() }

/** A jump that opens a category's products. */
internal fun categoryJump(category: String?) =
    if (category.isNullOrEmpty()) null
    else JSONObject(true).fluentPut("jumpType", 3).fluentPut("productsId", category).fluentPut("pageId", "").fluentPut("link", "")
        .fluentPut("productId", "").fluentPut("gp1", "").fluentPut("gp2", "")

/** One MsgProfit (status filled in by msgPage). */
internal fun Shop.msg(id: Long, title: String, content: String, time: String, profitType: Int, jump: JSONObject?) = obj(
    "countryCode" to "", "createTime" to time, "contentImg" to "", "content" to content, "jump" to jump, "msgId" to id, "msgTime" to time,
    "profitType" to profitType, "status" to 0, "title" to title, "type" to 0)

/** MsgProfitBean: the messages of one type, newest first, each with status 1 once the user read it. */
internal fun Shop.msgPage(type: Int, list: List<JSONObject>, r: Shop.Request): JSONObject {
    val read = if (userOf(r) != null) readOf(r) else emptySet<String>()
    val sorted = list.sortedByDescending { it.getString("msgTime") }
        .map { it.fluentPut("type", type).fluentPut("status", if ("$type:${it.getLongValue("msgId")}" in read) 1 else 0) }
    return page(sorted, r).fluentPut("searchCount", true)
}

/** One message per earning that counts: profitType 1 own order, 2 team order, 3 bonus. */
internal fun Shop.incomeMessages(u: JSONObject, r: Shop.Request): List<JSONObject> =
    earningsOf(u).filter { it.getIntValue("status") != 2 }.map { e ->
        val amount = format(e.getDoubleValue("usd"), r)
        val settled = e.getIntValue("status") == 1
        val (profitType, title, content) = when (e.getIntValue("kind")) {
            1 -> Triple(1, "Commission on your order", "Order ${e.getString("orderNo")}: $amount " + if (settled) "was added to your balance." else "is on its way.")
            2 -> Triple(2, "Commission from your team", "${memberName(e.getString("member"))} placed order ${e.getString("orderNo")}: $amount for you.")
            3 -> Triple(3, "Invitation bonus", "${memberName(e.getString("member"))} joined through your link: $amount bonus.")
            else -> Triple(3, "System bonus", "${e.getString("remark") ?: "Bonus"}: $amount.")
        }
        msg(4000L + e.getLongValue("id"), title, content, e.getString("time"), profitType, null)
    }

internal fun Shop.memberName(uuid: String?) = walletState.members.firstOrNull { it.getString("uuid") == uuid }?.getString("userName") ?: "A friend"

/** One message per member who joined the user's team. */
internal fun Shop.teamMessages(u: JSONObject): List<JSONObject> = teamOf(u).map { m ->
    val via = m.getString("invitedBy")
    msg(5000L + m.getString("uuid").filter { it.isDigit() }.toLong(), "New team member",
        if (via.isNullOrEmpty()) "${m.getString("userName")} joined your team with your invitation."
        else "${m.getString("userName")} joined your team (invited by ${memberName(via)})", m.getString("time"), 0, null)
}

/** MsgWithdrawBean: one message per withdrawal of the user, as it stands (applied, paid or failed). */
internal fun Shop.withdrawalMessages(r: Shop.Request): JSONObject {
    val u = requireUser(r)
    val asked = r.param("userId")
    if (!asked.isNullOrEmpty() && asked != u.getString("id")) throw Shop.ApiError(2701, "not your messages")
    val list = withdrawals.filter { it.getLongValue("userId") == u.getLongValue("id") }.sortedByDescending { it.getLongValue("id") }.map { w ->
        val method = methods.firstOrNull { it.getIntValue("withdrawMethod") == w.getIntValue("withdrawMethod") }?.getString("name") ?: ""
        val amount = format(w.getDoubleValue("money"), r)
        val (title, content) = when (w.getIntValue("status")) {
            1 -> "Withdrawal paid" to "$amount was paid to your $method account."
            2 -> "Withdrawal failed" to "$amount to $method could not be paid and is back in your balance."
            else -> "Withdrawal applied" to "Your withdrawal of $amount to $method is being processed."
        }
        obj("content" to content, "date" to w.getString("time"), "withdrawalInfoId" to w.getLongValue("id"), "status" to w.getIntValue("status"),
            "title" to title, "type" to w.getIntValue("withdrawMethod"))
    }
    return page(list, r).fluentPut("searchCount", true).fluentPut("orders", emptyList<Any>())
}

/** BasePageData of SelfPushOrderBean: a notice per own-shop order of the user, telling where it stands. */
internal fun Shop.orderNotices(r: Shop.Request): JSONObject {
    val u = requireUser(r)
    val read = readOf(r)
    val list = orders.filter { it.getLongValue("userId") == u.getLongValue("id") }.sortedByDescending { it.getLongValue("created") }.map { o ->
        val sn = o.getString("ordernum")
        val (title, notice) = when (o.getIntValue("status")) {
            Shop.UNPAID -> "Order placed" to "Order $sn is waiting for payment."
            Shop.PAID -> "Payment received" to "Order $sn is paid and will ship soon."
            Shop.SHIPPED -> "Order shipped" to "Order $sn is on its way."
            Shop.COMPLETED -> "Order received" to "Order $sn is complete. Tell others what you think of it."
            else -> "Order cancelled" to "Order $sn was cancelled."
        }
        obj("createTime" to o.getString("time"), "id" to o.getLongValue("orderId"), "infoContent" to notice, "infoTitle" to title,
            "noticeContent" to notice, "noticeTitle" to title, "ordernum" to sn, "status" to if ("7:${o.getLongValue("orderId")}" in read) 1 else 0,
            "updateTime" to o.getString("time"), "jump" to null)
    }
    return page(list, r)
}

/** Marks one message (msgType, msgId) read for the user; the lists then show it with status 1. */
internal fun Shop.markRead(r: Shop.Request): String {
    val type = r.int("msgType")
    if (type !in 3..7) throw Shop.ApiError(2702, "unknown message type $type")
    val id = r.long("msgId")
    if (id <= 0) throw Shop.ApiError(2703, "msgId is missing")
    readOf(r).add("$type:$id")
    return ""
}
