/*
 * Turns deep-link URIs into Jump objects or single query values, and gathers ad attribution (utm)
 * parameters from deep links and install referrers. resolveAdUri, getGPInstallUtm and
 * setInstallUtmError each stamp the map with a storage time and write it to AppRuntimeCache.
 * mapAddUtm reads the deep-link map back and includes it only within 168 hours of that stamp; its
 * result suits APIaddStatistics, which posts it with product and app flags. upInstallUtm calls the
 * first-open endpoint until one success sets a SpUtil flag.
 */
package com.valrenor.shopsave.utils.help.link

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.device.OtherAppPackageUtil
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

import unnamed.SpUtil

object DpLinkHelp {
    const val TAG = "DpLinkHelp"
    /**
     * DP跳转地址解析成Jump对象 （无需原生跳转，不解析）
     */
    fun resolveJump(uri: Uri): Jump {
        var jump = Jump()
        try {
            // A missing jumpType returns the default Jump, and a non-numeric one such as "abc"
            // throws NumberFormatException, which the catch below turns into a default Jump as
            // well.
            val jumpType: Int = uri.getQueryParameter("jumpType")?.toInt() ?: return jump

            // Every other field falls back to an empty string, so the Jump built below never
            // receives null text.
            val link: String = uri?.getQueryParameter("link") ?: ""
            val productId: String = uri?.getQueryParameter("productId") ?: ""
            val productsId: String = uri?.getQueryParameter("productsId") ?: ""
            var pageId: String = uri?.getQueryParameter("pageId") ?: ""

            val gp1: String = uri?.getQueryParameter("gp1") ?: ""
            val gp2: String = uri?.getQueryParameter("gp2") ?: ""
            // Android returns false when the key is absent or its value is "false" or "0" (any
            // case), and true for any other value.
            val needOpenApp:Boolean =uri?.getBooleanQueryParameter("needOpenApp", false) ?: false

            jump = Jump(jumpType = jumpType, link = link, pageId =pageId,productId = productId,productsId = productsId,gp1 = gp1,gp2 = gp2,needOpenApp= needOpenApp)
        } catch (e: Exception) {
            return Jump()
        }
        return jump
    }


    /**
     * DP跳转地址解析 ProductId
     */
    fun resolveProductId(uri: Uri): Long {
        return try {
            // Absent, non-numeric or out-of-range values such as "12a" all end as 0L, which
            // APIaddStatistics treats as "no product".
            uri?.getQueryParameter("productId")?.toLong()?:0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * DP跳转地址解析 Link
     */
    fun resolveLink(uri: Uri):String {
        return try {
            uri?.getQueryParameter("link")?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Generic form of resolveLink for any key; absent keys and exceptions both give "".
     */
    fun resolveParameter(parameter:String,uri: Uri):String {
        return try {
            uri?.getQueryParameter(parameter)?: ""
        } catch (e: Exception) {
            ""
        }
    }


    /**
     * DP跳转地址解析  解析广告参数
     */
    fun resolveAdUri(context: Context, uri: Uri): Map<String, Any> {
        val adUtmMap: MutableMap<String, Any> = mutableMapOf()
        try {
            val mUtmStorageTime = uri?.getQueryParameter("utm_storage_time")
            // Null and empty values are skipped, so only keys with real text enter the map; the
            // same rule applies to each utm key below.
            if (mUtmStorageTime != null && !TextUtils.isEmpty(mUtmStorageTime)) {
                adUtmMap["utm_storage_time"] = mUtmStorageTime
            }
            val mUtmSource = uri?.getQueryParameter("utm_source")
            if (mUtmSource != null && !TextUtils.isEmpty(mUtmSource)) {
                adUtmMap["utm_source"] = mUtmSource
            }
            val mUtmMedium = uri?.getQueryParameter("utm_medium")
            if (mUtmMedium != null && !TextUtils.isEmpty(mUtmMedium)
            ) {
                adUtmMap["utm_medium"] = mUtmMedium
            }
            val mUtmCampaign = uri?.getQueryParameter("utm_campaign")
            if (mUtmCampaign != null && !TextUtils.isEmpty(mUtmCampaign)
            ) {
                adUtmMap["utm_campaign"] = mUtmCampaign
            }
            val mUtmTerm = uri?.getQueryParameter("utm_term")
            if (mUtmTerm != null && !TextUtils.isEmpty(mUtmTerm)) {
                adUtmMap["utm_term"] = mUtmTerm
            }
            val mUtmContent = uri?.getQueryParameter("utm_content")
            if (mUtmContent != null && !TextUtils.isEmpty(mUtmContent)
            ) {
                adUtmMap["utm_content"] = mUtmContent
            }

            // The cache is written only if at least one key was found; a link carrying only
            // utm_storage_time also counts and is stored with that time.
            if (adUtmMap.isNotEmpty()) {
                if (adUtmMap.containsKey("utm_storage_time")) {
                    Jlog.i(TAG, "使用传递过来的时间")
                } else {
                    Jlog.i(TAG, "使用当前时间")
                    // The link's own utm_storage_time wins; otherwise now is stored in the
                    // getNowTime3 format that mapAddUtm later compares against.
                    adUtmMap["utm_storage_time"] = XFormatTimeUtil().getNowTime3()
                }
                Jlog.i(TAG, "已存储utm参数:$adUtmMap")
                AppRuntimeCache.getInstance().setUtmTime(context, adUtmMap)
            }
        } catch (e: Exception) {
        }
        // Exceptions are swallowed, so the caller may get a partly filled map that was never
        // cached.
        return adUtmMap
    }

    /**
     * 广告统计
     *
     * @param   adMap   广告参数
     */
    fun APIaddStatistics(context: Context, productId:Long , adMap: Map<String, Any>) {
        // Requires at least two entries: mapAddUtm always adds "time", so a map holding only that
        // key (no fresh utm data) sends nothing.
        if (adMap.isNotEmpty() && adMap.size > 1) {
            val requestBody = mutableMapOf<String, Any>()
            // Zero or negative ids, e.g. the 0L from a failed resolveProductId, leave productId
            // out of the body.
            if (productId > 0) requestBody["productId"] = productId
            // aeFlag is 2 when that package is installed on the device and 1 otherwise.
            if (OtherAppPackageUtil.checkPackInfo(context, "com.alibaba.aliexpresshd")){
                requestBody["aeFlag"] = 2 //app商品
            } else {
                requestBody["aeFlag"] = 1 //h5商品
            }
            requestBody["time"] = XFormatTimeUtil().getNowTime3()
            // Runs after the fields above, so keys in adMap such as "time" overwrite the values
            // just set.
            requestBody.putAll(adMap)

            RetorfitTools.getInstance(context)
                .APIaddStatistics(requestBody)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context, "ad/addStatistics") {
                    // Both outcomes are only logged; a failed report is not retried.
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        Jlog.e(TAG, "utm参数已上报：data" + data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        Jlog.e(TAG, "code" + code + "  errorMsg" + errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                    }

                })
        }

    }

    /**
     * 判断当前时间是否在存储时间的七天内
     */
    fun mapAddUtm(context: Context):Map<String, Any> {
        val xFormatTimeUtil = XFormatTimeUtil()

        val adUriMap: MutableMap<String, Any> = mutableMapOf()
        val utmMap = AppRuntimeCache.getInstance().adUtm
        // A null or empty cache leaves the result holding only "time".
        if (utmMap != null && utmMap.isNotEmpty()) {
            Jlog.e(TAG,"UTM Map $utmMap")
            if (utmMap.containsKey("utm_storage_time")) {
                // Hours between now and the stored time: stored 3 days ago gives 72 ≤ 168 and the
                // utm keys are copied; 8 days gives 192 and they are dropped. Maps without
                // utm_storage_time are never copied.
                val timeDifference = xFormatTimeUtil.getTimeDifferenceHour2(xFormatTimeUtil.getNowTime3(), utmMap["utm_storage_time"].toString())
                if (timeDifference <= 24 * 7) {
                    Jlog.e(TAG,"UTM 存储时间在七天内：$adUriMap")
                    adUriMap.putAll(utmMap)
                }
            }
        }else{
            Jlog.e(TAG,"UTM Map is Null")
        }

        // Always present, so the returned map has at least one entry.
        adUriMap["time"] = xFormatTimeUtil.getNowTime3()
        return adUriMap
    }

    /**
     * 上报GP安装传递过来的utm参数
     */
    fun upInstallUtm(context: Context) {
        // The flag is set only in onSuccess, so failed calls are retried on the next invocation.
        if (SpUtil.getInstallUtmUpOk(context)) return

        RetorfitTools.getInstance(context)
            .APIgetAdJump(mergeGetUrl(context,"user/firstOpenAppRecord"))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Jump>(context,"user/firstOpenAppRecord") {
                override fun onSuccess(data: BaseData<Jump>, code: Int) {
                    SpUtil.setInstallUtmUpOk(context,true)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    Jlog.e(TAG,"code:$code  errorMsg:$errorMsg")
                }

                override fun onProgress(isLoading: Boolean) {
                }
            })
    }

    /**
     * Gp安装解析返回数据，并保存到本地
     */
    fun getGPInstallUtm(context: Context,referrer:String):MutableMap<String, Any> {
        val utmMap: MutableMap<String, Any> = mutableMapOf()
        // Segments are matched by contains, and drop removes the key plus "=", e.g.
        // "utm_source=google" minus 11 chars gives "google"; the counts are 11, 11, 13, 9 and 12
        // for the five keys. Values are not URL-decoded, and segments with no utm key are ignored.
        referrer.split("&").forEach{
            if (it.contains("utm_source")) {
                utmMap["utm_source"] = it.drop(11)
            } else if (it.contains("utm_medium")) {
                utmMap["utm_medium"] = it.drop(11)
            } else if (it.contains("utm_campaign")) {
                utmMap["utm_campaign"] = it.drop(13)
            } else if (it.contains("utm_term")) {
                utmMap["utm_term"] = it.drop(9)
            } else if (it.contains("utm_content")) {
                utmMap["utm_content"] = it.drop(12)
            }
        }
        // Added unconditionally, so the cached map is never empty even when the referrer held no
        // utm keys.
        utmMap["utm_storage_time"] = XFormatTimeUtil().getNowTime3()
        AppRuntimeCache.getInstance().setInstallUtm(context, utmMap)
        return utmMap
    }

    /**
     * Gp安装解析失败的情况
     */
    fun setInstallUtmError(context: Context,error:String) {
        val installUtmMap = AppRuntimeCache.getInstance().installUtm
        // Writes only when no utm_source is stored, so real referrer data saved by getGPInstallUtm
        // is never replaced; the error text goes into utm_source and the other keys are empty.
        if (installUtmMap == null || installUtmMap.isEmpty() || installUtmMap["utm_source"] == null) {
            val utmMap: MutableMap<String, Any> = mutableMapOf()
            utmMap["utm_source"] = error
            utmMap["utm_medium"] = ""
            utmMap["utm_campaign"] = ""
            utmMap["utm_term"] = ""
            utmMap["utm_content"] = ""
            utmMap["utm_storage_time"] = XFormatTimeUtil().getNowTime3()
            AppRuntimeCache.getInstance().setInstallUtm(context, utmMap)
        }
    }
}
