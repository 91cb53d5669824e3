/*
 * Keeps the app's country, currency and language consistent across server data, the cached request
 * parameters and saved preferences. isMatchingLocale compares server values against the request
 * parameters from AppRuntimeCache. buildH5Url appends those same parameters and user fields to a
 * web link. saveLocale persists new values and then nulls the cached request parameter and
 * currency and empties the filter collections on AppRuntimeCache. Calling saveLocale therefore
 * changes the state that the other two read.
 */
package app.intl

import android.content.Context
import app.config.AppRuntimeCache
import app.log.DebugLog
import app.network.GsonProvider
import unnamed.SharedPrefsUtil
import com.valrenor.shopsave.bean.Country
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.Language
import java.util.Locale

object InternationalHelper {

    /**
     * 比较国家，语言，货币 是否匹配
     */
    fun isMatchingLocale(
        context: Context,
        netCountry: Country?,
        netCurrency: Currency?,
        netLanguage: Language?
    ):
            Boolean {
        // Any missing server value counts as a mismatch, not a match.
        if (netCountry == null || netCurrency == null || netLanguage == null) {
            DebugLog.logInfo("TAG", "国家，语言，货币 为空")
            return false
        }
        val requestParameterBean =
            AppRuntimeCache.getInstance().getRequestParameter(context)

        // Server codes are uppercased with Locale.ROOT before comparing, so cached values must
        // already be uppercase to match; for example, isoCode2 "us" matches a cached "US" but not
        // a cached "us".
        if (requestParameterBean.country != netCountry.isoCode2.toUpperCase(Locale.ROOT)) {
            DebugLog.logInfo("TAG", "国家，语言，货币 不一致")
            return false
        }
        if (requestParameterBean.currency != netCurrency.code.toUpperCase(Locale.ROOT)) {
            DebugLog.logInfo("TAG", "国家，语言，货币 不一致")
            return false
        }
        if (requestParameterBean.lang != netLanguage.code.toUpperCase(Locale.ROOT)) {
            DebugLog.logInfo("TAG", "国家，语言，货币 不一致")
            return false
        }
        DebugLog.logInfo("TAG", "国家，语言，货币 一致")
        return true

    }

    /**
    *  构建h5 地址
     *  拼接参数地址， country=  ...&currency= ...&lang= ...&userId=  xxx & level=xxx &code=xxxx~~~~~~~`
    */

    fun buildH5Url(context: Context, link: String): String {
            val userInfo = AppRuntimeCache.getInstance().getUserInfo(context)
            val requestParameterBean =
                AppRuntimeCache.getInstance().getRequestParameter(context)
            var url: String =link
            // A link that already has a query gets the parameters only when it has neither
            // country= nor lang=. A link carrying just one of them is left as is, and "page?a=1"
            // becomes "page?a=1&country=…".
            if (url.contains("?")) {
                if (!url.contains("country=")&&!url.contains("lang=")) {
                    DebugLog.logInfo("InternationalHelp","H5地址没有有国家或者语言参数")
                        url= "$url&country=${requestParameterBean.country}&currency=${requestParameterBean.currency}&lang=${requestParameterBean.lang}&level=${userInfo.vipId}&code=${userInfo.shareInviteCode}&userId=${userInfo.userId}"
                }
            }else{
                // A link with no '?' gets a full query that starts with '?'.
                DebugLog.logInfo("InternationalHelp","H5地址没有任何参数，拼接")
                url= "$url?country=${requestParameterBean.country}&currency=${requestParameterBean.currency}&lang=${requestParameterBean.lang}&level=${userInfo.vipId}&code=${userInfo.shareInviteCode}&userId=${userInfo.userId}"
            }
            // This runs after both branches, so a link that kept its own country or lang but
            // lacked code= still gets code and userId. Because this is a substring test, a key
            // such as promocode= also counts as present.
            if (!url.contains("code=")){
                DebugLog.logInfo("InternationalHelp","H5地址上没有code参数")
                url= "$url&code=${userInfo.shareInviteCode}&userId=${userInfo.userId}"
            }
        DebugLog.logInfo("InternationalHelp","H5完整地址为：$url")
        return url

    }


    /**
     *   保存国家，货币，
     */
    fun saveLocale(
        context: Context,
        country: Country?,
        currency: Currency?,
        language: Language?
    ) {
        // Each value is saved only when it is non-null. Country and currency are stored as Gson
        // JSON under their own keys, while language goes through SharedPrefsUtil.setLanguage.
        country?.let {
            val json = GsonProvider.INSTANCE.toJson(it, Country::class.java)
            SharedPrefsUtil.put(context, "4setting_country", json)
            DebugLog.logInfo("TAG","设置Locate数据 country:${it.isoCode2}")
        }
        language?.let {
            SharedPrefsUtil.setLanguage(context, it)
        }
        currency?.let {
            val json = GsonProvider.INSTANCE.toJson(it, Currency::class.java)
            SharedPrefsUtil.put(context, "3setting_currency", json)
            DebugLog.logInfo("TAG","设置Locate数据 currency:${it.code}")
        }
        //初始化参数需要
        AppRuntimeCache.getInstance().requestParameter = null
        //更新币种缓存
        AppRuntimeCache.getInstance().currency = null
        //清空筛选器集合
        AppRuntimeCache.getInstance().filterTags.clear()
        // categories and selfPdFilters are emptied as well, and all the resets here run even when
        // every argument is null.
        AppRuntimeCache.getInstance().categories.clear()
        AppRuntimeCache.getInstance().selfPdFilters.clear()
    }
}
