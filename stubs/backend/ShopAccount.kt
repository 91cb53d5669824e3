// Backend replacement (stand-in), endpoints for login, account and settings: routes of backend.Shop, over its state.
// Sign-in by password, by e-mail or phone code and by the social SDKs (an unknown social account is told to register,
// first giving an e-mail when the SDK gave none, as the login screen's error codes expect); registration; binding a
// phone or e-mail; the inviter's code; language and currency; feedback; push switches. Extra seed data (users whose
// passwords fit the app's 8-16 rule, feedback types, the push switches a user starts with, known Yandex tokens) comes
// from seed_account.json.
package backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.UUID
import java.util.WeakHashMap

internal fun Shop.accountRoutes(): Map<String, (Shop.Request) -> Any?> = mapOf(
    "user/post_app_login" to { r -> accountLogin(r) },
    "user/post_register" to { r -> accountRegister(r) },
    "user/post_bindPhone" to { r -> bindPhone(r) },
    "user/post_bindEmail" to { r -> bindEmail(r) },
    "user/post_updateIndInvitor" to { r -> updateInviter(r) },
    "etcApis/getYandexTokenInfo" to { r -> yandexTokenInfo(r) },
    "country/updateUserLanguageOrCurrency" to { r -> updateLanguageOrCurrency(r) },
    "userFeedback/getTypeList" to { _ -> accountState.feedbackTypes },
    "userFeedback/addBack" to { r -> addFeedback(r) },
    "user/getMsgPushSwitch" to { r -> pushSwitchesOf(requireUser(r)) },
    "user/updatePushStatus" to { r -> updatePushStatus(r) }
)

/** State of the account routes, one per Shop (created on first use, after the Shop is built). */
internal class AccountState(val seed: JSONObject) {
    val feedbackTypes = seed.getJSONArray("feedbackTypes").map { it as JSONObject }
    val pushDefaults = seed.getJSONArray("pushSwitches").map { it as JSONObject }
    val yandexTokens = seed.getJSONArray("yandexTokens").map { it as JSONObject }
    /** Feedback sent, oldest first. */
    val feedback = ArrayList<JSONObject>()
    /** Each user's push switch statuses, by switch type. */
    val pushStatus = HashMap<Long, MutableMap<Int, Int>>()
}

private val accountStates = WeakHashMap<Shop, AccountState>()

internal val Shop.accountState: AccountState
    get() = synchronized(accountStates) {
        accountStates.getOrPut(this) {
            val stream = AccountState::class.java.classLoader.getResourceAsStream("backend/seed_account.json")
                ?: throw IllegalStateException("missing class-path resource backend/seed_account.json")
            val seed = JSON.parseObject(stream.use { String(it.readBytes(), Charsets.UTF_8) })
            // The extra users join the shop's users (Shop's init asks for this state first).
            seed.getJSONArray("users").map { it as JSONObject }
                .filter { u -> users.none { it.getLongValue("id") == u.getLongValue("id") } }
                .forEach { users.add(it) }
            AccountState(seed)
        }
    }

/** The error codes the login screen turns into its register pages: (set a password, give an e-mail first). */
private val socialRegisterCodes = mapOf(
    "facebookUserId" to (40005 to 40006), "vkUserId" to (40009 to 40010),
    "okUserId" to (40011 to 40012), "yandexUserId" to (40013 to 40014)
)

internal fun Shop.findAccount(account: String): JSONObject? =
    if (account.isEmpty()) null
    else users.firstOrNull { it.getString("email").equals(account, true) || it.getString("phoneNumber") == account }

/** The user's country, currency and language (saved on the user, else the app's headers), as the login answer carries them. */
internal fun Shop.localeJson(u: JSONObject, r: Shop.Request): JSONObject {
    val country = countries.firstOrNull { it.getString("isoCode2").equals(u.getString("countryCode"), true) } ?: countryOf(r)
    val currency = currencies.firstOrNull { it.getString("code").equals(u.getString("currencyCode"), true) } ?: currencyOf(r)
    val language = languages.firstOrNull { it.getString("code").equals(u.getString("languageCode") ?: r.header("lang"), true) }
        ?: languages.first { it.getString("code") == country.getString("defaultLanguage") }
    return obj("country" to countryJson(country), "currency" to currencyJson(currency), "language" to languageJson(language))
}

internal fun Shop.accountLogin(r: Shop.Request): JSONObject {
    val social = socialIds.firstOrNull { !r.param(it).isNullOrEmpty() }
    val email = (r.param("email") ?: "").trim()
    val account = email.ifEmpty { (r.param("phoneNumber") ?: "").trim() }
    val user = if (social != null) {
        // A sign-in SDK vouched for the account: the user with that id, else the one with that e-mail (the id is
        // linked to it); an unknown account registers first, giving an e-mail when the SDK gave none.
        val codes = socialRegisterCodes[social] ?: (40005 to 40006)
        users.firstOrNull { it.getString(social) == r.param(social) }
            ?: findAccount(email)?.also { it[social] = r.param(social) }
            ?: throw if (email.isEmpty()) Shop.ApiError(codes.second, "please add an e-mail address")
            else Shop.ApiError(codes.first, "please set a password")
    } else if (r.int("loginOrigin", 1) == 3) {
        // Google sign-in hands over the e-mail only: an unknown address registers first.
        findAccount(email) ?: throw Shop.ApiError(40004, "please set a password")
    } else {
        if (account.isEmpty()) throw Shop.ApiError(40001, "account is empty")
        val found = findAccount(account) ?: throw Shop.ApiError(40002, "account not found")
        if (!r.param("emailVerifyCode").isNullOrEmpty()) checkCode(account, r.param("emailVerifyCode"))
        else if (found.getString("password") != r.param("password")) throw Shop.ApiError(40003, "wrong password")
        found
    }
    val token = UUID.randomUUID().toString().replace("-", "")
    sessions[token] = user.getLongValue("id")
    user["lastLoginTime"] = now()
    // A cart filled before login moves to the user.
    carts.remove("device:" + r.header("deviceId"))?.let { carts.getOrPut("user:" + user.getLongValue("id")) { ArrayList() }.addAll(it) }
    return userInfo(user, token).fluentPutAll(localeJson(user, r))
}

internal fun Shop.accountRegister(r: Shop.Request): String {
    val email = (r.param("email") ?: "").trim()
    val phone = (r.param("phoneNumber") ?: "").trim()
    val password = r.param("password") ?: ""
    val code = r.param("emailVerifyCode")
    if (email.isEmpty() && phone.isEmpty()) throw Shop.ApiError(40001, "account is empty")
    // A phone number registers with the code texted to it; an e-mail with the code mailed to it, when one was asked for.
    if (email.isEmpty()) checkCode(phone, code) else if (!code.isNullOrEmpty()) checkCode(email, code)
    if (password.length !in 8..16) throw Shop.ApiError(40007, "the password must be 8 to 16 characters")
    if (findAccount(email) != null || findAccount(phone) != null) throw Shop.ApiError(40015, "account already registered")
    val user = newUser(email, phone, password, r)
    socialIds.forEach { key -> r.param(key)?.takeIf { it.isNotEmpty() }?.let { user[key] = it } }
    // An address or number counts as verified once a code sent to it came back (seeded users are verified).
    user["emailStatus"] = if (email.isNotEmpty() && !code.isNullOrEmpty()) 1 else 0
    user["phoneStatus"] = if (email.isEmpty()) 1 else 0
    user["origin"] = r.int("origin", 1)
    user["countryCode"] = r.param("countryCode")?.takeIf { it.isNotEmpty() } ?: countryOf(r).getString("isoCode2")
    user["currencyCode"] = currencyOf(r).getString("code")
    user["languageCode"] = r.header("lang").ifEmpty { null }
    return ""
}

internal fun Shop.bindPhone(r: Shop.Request): String {
    val user = requireUser(r)
    val phone = (r.param("phone") ?: "").trim()
    checkCode(phone, r.param("phoneVerifyCode"))
    if (users.any { it !== user && it.getString("phoneNumber") == phone }) throw Shop.ApiError(40015, "this phone number is bound to another account")
    user["phoneNumber"] = phone
    user["phoneStatus"] = 1
    return ""
}

internal fun Shop.bindEmail(r: Shop.Request): String {
    val user = requireUser(r)
    val email = (r.param("email") ?: "").trim()
    checkCode(email, r.param("emailVerifyCode"))
    if (users.any { it !== user && it.getString("email").equals(email, true) }) throw Shop.ApiError(40015, "this e-mail is bound to another account")
    user["email"] = email
    user["emailStatus"] = 1
    return ""
}

/** The inviter's code: another user's own code, set once. */
internal fun Shop.updateInviter(r: Shop.Request): String {
    val user = requireUser(r)
    val code = (r.param("inviteCode") ?: "").trim()
    if (user.getString("inviterCode") != null) throw Shop.ApiError(40016, "the inviter is already set")
    val inviter = users.firstOrNull { it !== user && it.getString("inviteCode").equals(code, true) }
        ?: throw Shop.ApiError(40017, "no user has this invite code")
    user["inviterId"] = inviter.getLongValue("id")
    user["inviterCode"] = inviter.getString("inviteCode")
    return ""
}

internal fun Shop.yandexTokenInfo(r: Shop.Request): JSONObject {
    val token = accountState.yandexTokens.firstOrNull { it.getString("oauthToken") == r.param("oauthToken") }
        ?: throw Shop.ApiError(40018, "the Yandex token is not valid")
    return obj("id" to token.getString("id"), "default_email" to token.getString("default_email"), "login" to token.getString("login"))
}

/** The language or currency the user picked ("lang"/"currency" codes), answered as the new local configuration. */
internal fun Shop.updateLanguageOrCurrency(r: Shop.Request): JSONObject {
    val user = requireUser(r)
    r.param("lang")?.let { code ->
        val language = languages.firstOrNull { it.getString("code").equals(code, true) } ?: throw Shop.ApiError(40019, "unknown language $code")
        user["languageCode"] = language.getString("code")
    }
    r.param("currency")?.let { code ->
        val currency = currencies.firstOrNull { it.getString("code").equals(code, true) } ?: throw Shop.ApiError(40019, "unknown currency $code")
        user["currencyCode"] = currency.getString("code")
    }
    // The H5 addresses and image parameter as the start-up configuration gives them, with the user's own locale.
    return matchCountry(r).fluentPutAll(localeJson(user, r))
}

internal fun Shop.addFeedback(r: Shop.Request): String {
    val user = userOf(r)
    val content = (r.param("feedbackContent") ?: "").trim()
    val images = (r.param("feedbackImage") ?: "").split(';').filter { it.isNotBlank() }
    if (content.isEmpty() && images.isEmpty()) throw Shop.ApiError(40020, "the feedback is empty")
    val type = r.param("feedbackType") ?: ""
    if (accountState.feedbackTypes.none { it.getString("name") == type }) throw Shop.ApiError(40021, "unknown feedback type")
    accountState.feedback.add(obj("userId" to user?.getLongValue("id"), "type" to type, "content" to content, "images" to images,
        "contact" to (r.param("userContack") ?: ""), "time" to now()))
    return ""
}

internal fun Shop.pushSwitchesOf(user: JSONObject): List<JSONObject> {
    val status = accountState.pushStatus[user.getLongValue("id")] ?: emptyMap()
    return accountState.pushDefaults.map { d ->
        val type = d.getIntValue("pushSwitchType")
        obj("pushSwitchName" to d.getString("pushSwitchName"), "description" to d.getString("description"),
            "pushSwitchType" to type, "status" to (status[type] ?: d.getIntValue("status")))
    }
}

/** Sets the status of each switch in "list" by its type (the master switch is type 1). */
internal fun Shop.updatePushStatus(r: Shop.Request): String {
    val user = requireUser(r)
    val items = (r.body["list"] as? List<*>)?.map { it as JSONObject } ?: throw Shop.ApiError(40022, "no switches given")
    val status = accountState.pushStatus.getOrPut(user.getLongValue("id")) { HashMap() }
    items.forEach { item ->
        val type = item.getIntValue("pushSwitchType")
        if (accountState.pushDefaults.none { it.getIntValue("pushSwitchType") == type }) throw Shop.ApiError(40023, "unknown switch $type")
        status[type] = if (item.getIntValue("status") == 1) 1 else 0
    }
    return ""
}
