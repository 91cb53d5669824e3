/*
 * Stores the user's chosen country, language and currency through SpUtil, checks new choices
 * against the request parameter held in AppRuntimeCache, and appends those values plus user fields
 * to H5 links. setLocaleUserInfo writes the preferences and then clears the cached request
 * parameter. The two check methods and getRequestParameterText read that cached parameter, while
 * getRequestParameter builds a fresh bean straight from SpUtil.
 */
package com.valrenor.shopsave.utils.help

import android.content.Context

import com.valrenor.shopsave.bean.Country
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.Language
import com.valrenor.shopsave.bean.util.RequestParameterBean
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache

import java.util.Locale

import unnamed.SpUtil

/**
 * 国际化帮助类
 */
object InternationalHelp {

    val TAG = "InternationalHelp"

    /**
     * 设置国家 语言 货币
     * @param context context
     * @param country Country
     * @param currency Currency
     * @param language Language
     */
    fun setLocaleUserInfo(
        context: Context,
        country: Country?,
        currency: Currency?,
        language: Language?
    ) {
        // Each argument is written only when non-null, so a null argument leaves that stored value
        // unchanged.
        country?.let {
            SpUtil.setCountry(context, it)
            Jlog.i("TAG", "设置Locate数据 country:${it.isoCode2}")
        }
        language?.let {
            SpUtil.setLangaugee(context, it)
        }
        currency?.let {
            SpUtil.setCurrency(context, it)
            Jlog.i("TAG", "设置Locate数据 currency:${it.code}")
        }

        // Runs even when all three arguments are null, so every call drops the cached request
        // parameter that the checks and the link builder read.
        AppRuntimeCache.getInstance().clearRequestParameter()
    }

    /**
     * 判断地区 语言 货币是否与当前的一致
     * @param context Context
     * @param country Country?
     * @param currency Currency?
     * @param language Language?
     * @return Boolean
     */
    fun checkCountryLangCurrencyIsSame(
        context: Context,
        country: Country?,
        currency: Currency?,
        language: Language?
    ): Boolean {
        // Any missing value counts as a mismatch, never a match.
        if (country == null || currency == null || language == null) {
            Jlog.i("TAG", "国家，语言，货币 为空")
            return false
        }

        val runtimeRequestParameter = AppRuntimeCache.getInstance().getRequestParameter(context)

        // Codes are upper-cased with Locale.ROOT so the result does not depend on the device
        // locale; a match needs upper-case cached values, e.g. isoCode2 "us" matches cached "US".
        if (runtimeRequestParameter.country == country.isoCode2.uppercase(Locale.ROOT)
            && runtimeRequestParameter.currency == currency.code.uppercase(Locale.ROOT)
            && runtimeRequestParameter.lang == language.code.uppercase(Locale.ROOT)
        ) {
            Jlog.i("TAG", "国家，语言，货币 一致")
            return true
        } else {
            Jlog.i("TAG", "国家，语言，货币 不一致")
            return false
        }
    }

    /**
     * 判断语言 货币是否与当前的一致
     * @param context Context
     * @param currency Currency?
     * @param language Language?
     * @return Boolean
     */
    fun checkLangCurrencyIsSame(
        context: Context,
        currency: Currency?,
        language: Language?
    ): Boolean {
        if (currency == null || language == null) {
            Jlog.i("TAG", "语言，货币 为空")
            return false
        }

        val runtimeRequestParameter = AppRuntimeCache.getInstance().getRequestParameter(context)

        // Same rule as the three-way check, but country is ignored, so a country-only change still
        // returns true.
        if (runtimeRequestParameter.currency == currency.code.uppercase(Locale.ROOT)
            && runtimeRequestParameter.lang == language.code.uppercase(Locale.ROOT)
        ) {
            Jlog.i("TAG", "语言，货币 一致")
            return true
        } else {
            Jlog.i("TAG", "语言，货币 不一致")
            return false
        }
    }

    /**
     * 获取eb请求参数
     * @return RequestParameterBean
     */
    fun getRequestParameter(context: Context): RequestParameterBean {
        // Reads SpUtil directly and keeps the codes' stored case, unlike the checks above, which
        // upper-case before comparing.
        return RequestParameterBean(
            SpUtil.getCountry(context).isoCode2,
            SpUtil.getCurrency(context).code,
            SpUtil.getLanguage(context).code
        )
    }

    /**
     * 获取h5请求后缀
     * @return String
     */
    fun getRequestParameterText(context: Context, link: String): String {
        var url = link
        val userInfoBean = AppRuntimeCache.getInstance().getUserInfo(context)
        val requestParameter = AppRuntimeCache.getInstance().getRequestParameter(context)
        // Three cases: a link with no query gets one started with "?"; a query without country= or
        // lang= gets the parameters appended with "&"; a query already holding either is left as
        // is. These are plain substring tests.
        if (url.contains("?")) {
            if (url.contains("country=") || url.contains("lang=")) {
            } else {
                Jlog.i(TAG, "H5地址没有有国家或者语言参数")
                url += "&country=${requestParameter.country}&currency=${requestParameter.currency}&lang=${requestParameter.lang}&level=${userInfoBean.vipId}&code=${userInfoBean.shareInviteCode}&userId=${userInfoBean.userId}"
            }
        } else {
            Jlog.i(TAG, "H5地址没有任何参数，拼接")
            url += "?country=${requestParameter.country}&currency=${requestParameter.currency}&lang=${requestParameter.lang}&level=${userInfoBean.vipId}&code=${userInfoBean.shareInviteCode}&userId=${userInfoBean.userId}"
        }

        // Only fires in the left-as-is case, since both appends include code=; e.g. "p?lang=EN"
        // becomes "p?lang=EN&code=..&userId=..".
        if (!url.contains("code=")) {
            Jlog.i(TAG, "H5地址上没有code参数")
            url += "&code=${userInfoBean.shareInviteCode}&userId=${userInfoBean.userId}"
        }

        Jlog.i(TAG, "H5完整地址为：$url")
        return url
    }
}
