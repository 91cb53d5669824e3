/*
 * Keeps app settings and login data in one private SharedPreferences file that is opened lazily
 * and cached in prefs. Reads go through the generic get, which picks a typed getter from the
 * reified type. Writes go through put, which picks an editor method from the value's runtime type.
 * Structured values such as country, currency, language, user info, the H5 domain and retry lists
 * are stored as JSON strings through GsonProvider and parsed on read, with a default object or
 * null when parsing fails. Logout removes the login keys and clears the user cached in
 * AppRuntimeCache.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import app.config.AppRuntimeCache
import app.log.DebugLog
import app.network.GsonProvider
import com.valrenor.shopsave.bean.Country
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.Language
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.bean.util.AvailableH5Domain
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Locale

object SharedPrefsUtil {

private const val TAG = "SpUtil"
private const val CONFIG_NAME = "App_Config"
private const val MODE = Context.MODE_PRIVATE

private const val H5_URL = "https://www.shop.example"
private const val H5_USER_AGREEMENT = "https://www.shop.example/h5/userAgreement"
private const val H5_SECRET_AGREEMENT = "https://www.shop.example/h5/secretAgreement"

/**
 * SharePreferences的对象
 */
var prefs: SharedPreferences? = null

/**
 * Reads a value of type [T] from the preferences, falling back to a type default.
 */
private inline fun <reified T> get(context: Context, key: String, defaultValue: T): T {
    // prefs!! below relies on this call, which opens the file on first use.
    initPrefs(context)
    val preferences = prefs!!
    // The branch follows the caller's T, and a default of another type falls back to zero, empty
    // or false; e.g. get(ctx, "8is_first_use", true) returns true while the key is absent. Reading
    // a key stored under a different type makes Android throw ClassCastException, which the JSON
    // readers below catch.
    val value: Any? = when (T::class) {
        Int::class -> preferences.getInt(key, if (defaultValue is Int) defaultValue else 0)
        String::class -> preferences.getString(key, if (defaultValue is String) defaultValue else "")
        Long::class -> preferences.getLong(key, if (defaultValue is Long) defaultValue else 0L)
        Float::class -> preferences.getFloat(key, if (defaultValue is Float) defaultValue else 0.0f)
        Boolean::class -> preferences.getBoolean(key, if (defaultValue is Boolean) defaultValue else false)
        else -> throw IllegalArgumentException("SharedPreferences \u7c7b\u578b\u9519\u8bef")
    }
    // For String the non-null default means an absent key yields "" rather than null.
    return value as T
}

fun removeSp(context: Context, key: String) {
    remove(context, key)
}

/**
 * 清除登录用户数据
 */
fun removeSp(context: Context) {
    // Clearing the in-memory userInfo as well keeps the cache from still serving the removed login
    // bean; the product search history is wiped along with the account keys.
    remove(context, "1user_loginbean")
    AppRuntimeCache.getInstance().userInfo = null
    remove(context, "user_token")
    remove(context, "walletid")
    remove(context, "10paypal_email_verified")
    remove(context, "11product_search")
}

/**
 * An empty value and malformed JSON both yield the same built-in domain with its flag set to
 * false.
 */
fun getH5Domain(context: Context): AvailableH5Domain {
    val value = get(context, "22base_h5", "")
    return if (TextUtils.isEmpty(value)) {
        AvailableH5Domain(H5_URL, H5_USER_AGREEMENT, H5_SECRET_AGREEMENT, false)
    } else {
        try {
            GsonProvider.INSTANCE.fromJson(value, AvailableH5Domain::class.java)
        } catch (e: Exception) {
            AvailableH5Domain(H5_URL, H5_USER_AGREEMENT, H5_SECRET_AGREEMENT, false)
        }
    }
}

fun getCountry(context: Context): Country {
    // Gson returns null for an empty string, so a never-saved country reaches the null check below
    // rather than this catch.
    var country: Country? = try {
        val value = get(context, "4setting_country", "")
        GsonProvider.INSTANCE.fromJson(value, Country::class.java)
    } catch (e: Exception) {
        if (DebugLog.loggingEnabled) {
            Log.e(TAG, "\u56fd\u5bb6SP\u8bfb\u53d6\u51fa\u9519", e)
        }
        Country().apply {
            // The device locale's country is used, uppercased with Locale.ROOT so casing does not
            // depend on the current locale.
            isoCode2 = Locale.getDefault().country.uppercase(Locale.ROOT)
        }
    }
    if (country == null) {
        country = Country().apply {
            isoCode2 = Locale.getDefault().country.uppercase(Locale.ROOT)
        }
    }
    // Stored and fallback codes are normalised alike; e.g. a saved "us" comes back as "US".
    country.isoCode2 = country.isoCode2.uppercase(Locale.ROOT)
    return country
}

fun getCurrency(context: Context): Currency {
    var currency: Currency? = try {
        val value = get(context, "3setting_currency", "")
        GsonProvider.INSTANCE.fromJson(value, Currency::class.java)
    } catch (e: Exception) {
        if (DebugLog.loggingEnabled) {
            Log.e(TAG, "\u5e01\u79cdSP\u8bfb\u53d6\u51fa\u9519", e)
        }
        // A parse failure gives an empty Currency, which is then normalised like a stored one.
        Currency()
    }
    if (currency == null) {
        currency = Currency()
    }
    currency.code = currency.code.uppercase(Locale.ROOT)
    return currency
}

/**
 * Returns null both when nothing is stored and when the JSON is malformed; Gson parses untyped
 * numbers in the maps as Double.
 */
fun getEventRetryList(context: Context): List<Map<String, Any>>? {
    try {
        val value = get(context, "29event_retry_list", "")
        if (!TextUtils.isEmpty(value)) {
            val type: Type = object : TypeToken<List<Map<String, Any>>>() {}.type
            return GsonProvider.INSTANCE.fromJson(value, type)
        }
    } catch (e: Exception) {
        if (DebugLog.loggingEnabled) {
            Log.e(TAG, "\u884c\u4e3a\u4e8b\u4ef6\u91cd\u53d1\u6570\u636e\u51fa\u9519", e)
        }
    }
    return null
}

/**
 * True until something writes false under this key.
 */
fun getIsFirstUse(context: Context): Boolean {
    return get(context, "8is_first_use", true)
}

fun getLanguage(context: Context): Language {
    var language: Language? = try {
        // The key is matched exactly as spelled, so setLanguage must use the same string.
        val value = get(context, "2setting_langauge", "")
        GsonProvider.INSTANCE.fromJson(value, Language::class.java)
    } catch (e: Exception) {
        if (DebugLog.loggingEnabled) {
            Log.e(TAG, "\u8bed\u8a00SP\u8bfb\u53d6\u51fa\u9519", e)
        }
        Language()
    }
    if (language == null) {
        language = Language()
    }
    language.code = language.code.uppercase(Locale.ROOT)
    return language
}

/**
 * The same key is removed on logout, so history does not outlive the account.
 */
fun getProductSearchHistory(context: Context): List<String>? {
    try {
        val value = get(context, "11product_search", "")
        if (!TextUtils.isEmpty(value)) {
            val type: Type = object : TypeToken<List<String>>() {}.type
            return GsonProvider.INSTANCE.fromJson(value, type)
        }
    } catch (e: Exception) {
        if (DebugLog.loggingEnabled) {
            Log.e(TAG, "\u5546\u54c1\u641c\u7d22\u5386\u53f2\u51fa\u9519", e)
        }
    }
    return null
}

/**
 * Same parsing and null rules as getEventRetryList, on a separate key.
 */
fun getPushRetryList(context: Context): List<Map<String, Any>>? {
    try {
        val value = get(context, "28push_retry_list", "")
        if (!TextUtils.isEmpty(value)) {
            val type: Type = object : TypeToken<List<Map<String, Any>>>() {}.type
            return GsonProvider.INSTANCE.fromJson(value, type)
        }
    } catch (e: Exception) {
        if (DebugLog.loggingEnabled) {
            Log.e(TAG, "Push\u91cd\u53d1\u6570\u636e\u51fa\u9519", e)
        }
    }
    return null
}

fun getString(context: Context, tag: String): String {
    return get(context, tag, "")
}

fun getUserToken(context: Context): String {
    return get(context, "user_token", "")
}

/**
 * Returns 0 when no user id has been stored.
 */
fun getUserId(context: Context): Long {
    return get(context, "walletid", 0L)
}

/**
 * The Context from the first call opens the file, and later calls reuse the cached instance.
 */
fun initPrefs(context: Context) {
    if (prefs == null) {
        prefs = context.getSharedPreferences(CONFIG_NAME, MODE)
    }
}

fun remove(context: Context, key: String) {
    initPrefs(context)
    // apply updates the in-memory map at once and writes to disk in the background.
    prefs!!.edit().remove(key).apply()
}

fun put(context: Context, key: String, value: Any) {
    initPrefs(context)
    val editor = prefs!!.edit()
    // The when expression yields the Editor that apply is called on; an unsupported type such as
    // Double throws first, so nothing is written.
    when (value) {
        is Long -> editor.putLong(key, value)
        is Int -> editor.putInt(key, value)
        is String -> editor.putString(key, value)
        is Float -> editor.putFloat(key, value)
        is Boolean -> editor.putBoolean(key, value)
        else -> throw IllegalArgumentException("SharedPreferences \u7c7b\u578b\u9519\u8bef")
    }.apply()
}

fun setLanguage(context: Context, language: Language) {
    DebugLog.logDebug(TAG, "setLangaugee :" + language.code)
    // The language is serialised as JSON and read back by getLanguage.
    val json = GsonProvider.INSTANCE.toJson(language, Language::class.java)
    put(context, "2setting_langauge", json)
}

/**
 * An empty text is skipped, so any value already stored under the tag stays.
 */
fun putNotEmpty(context: Context, tag: String, text: String) {
    if (text.isNotEmpty()) {
        put(context, tag, text)
    }
}

fun saveUserInfo(context: Context, userInfoBean: UserInfoBean) {
    // The token is only written when non-empty, so a bean without one keeps the earlier stored
    // token; the cache is updated before the bean is persisted.
    if (!TextUtils.isEmpty(userInfoBean.token)) {
        val token = userInfoBean.token
        put(context, "user_token", token)
    }
    AppRuntimeCache.getInstance().userInfo = userInfoBean
    val json = GsonProvider.INSTANCE.toJson(userInfoBean)
    put(context, "1user_loginbean", json)
}

}
