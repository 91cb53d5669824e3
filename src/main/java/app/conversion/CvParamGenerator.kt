/*
 * Builds a tracking parameter for a shop link. generateCvParam checks its input and stores the
 * link, the parameter name and the type on the instance. It then builds a map of user, locale,
 * time and device values and posts it to the server. CvParamRequest handles the response and reads
 * those stored fields back to build the final link. Because the fields are shared, callback should
 * be set first, and a second call made before the first response arrives overwrites the link and
 * type that the first response will use.
 */
package app.conversion

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import app.click.ContextBinder
import app.config.AppRuntimeCache
import app.log.DebugLog
import app.network.ApiServiceFactory
import com.valrenor.shopsave.R
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

/**
 * CV 参数生成器
 * 负责生成转化参数
 */
class CvParamGenerator(
    val context: Context
) {
    val logTag = "CvUtils"
    val requestParams = AppRuntimeCache.getInstance().getRequestParameter(context)
    val timeFormatter = XFormatTimeUtil()
    var callback: CvCallback? = null

    // 会话级临时变量
    var subidParamName = SUBID_PARAM  // 拼接到链接上的参数名
    var storeLink = ""                    /* 待拼接参数的链接 */
    var linkType = 0                      /* 回调时原样返回的类型 */

    interface CvCallback {
        fun onLinkReady(link: String, type: Int)
        fun onError(code: Int, message: String)
        fun setLoading(isLoading: Boolean)
    }

    /**
     * 生成CV参数
     * shopType 为 1 时拼接参数名为 subid，否则为 pref1
     */
    fun generateCvParam(shopType: Int?, link: String?, type: Int = 0) {
        // A null shopType, or a null or empty link, reports code -1 to onError and sends no
        // request.
        if (shopType == null || link == null || TextUtils.isEmpty(link)) {
            DebugLog.logError(logTag, "shopType or storeLink error, " +
                    "storeLink:" + link + " shopType:" + shopType)
            callback?.onError(-1, context.getString(R.string.abnormal_parameter))
            return
        }

        // For example, shopType 1 gives subid, while 2 or any other value gives pref1.
        subidParamName = if (shopType == 1) SUBID_PARAM else CUSTOM_PARAM
        storeLink = link
        linkType = type

        // 获取用户ID
        val userInfo = AppRuntimeCache.getInstance().getUserInfo(context)
        val userId = userInfo.userId

        // With no user ID the method returns without calling any callback method and without
        // sending a request.
        if (TextUtils.isEmpty(userId)) {
            DebugLog.logError(logTag, "生成CV时 userId为空")
            return
        }

        val currency = requestParams.currency
        val lang = requestParams.lang
        val deviceType = "android"
        // The shopType sent to the server is always 2, whatever the argument; the argument only
        // chooses the parameter name.
        val shopTypeValue = 2

        val dateValue = timeFormatter.getNowTime3()

        val extraJson = mutableMapOf<String, Any>(
            "af2" to -1L,
            "currency" to currency,
            "lang" to lang,
            "shopType" to shopTypeValue,
            "time" to dateValue,
            "deviceType" to deviceType
        )

        extraJson["dp"] = 1

        if (!TextUtils.isEmpty(userId)) {
            extraJson["af"] = userId
        }

        // 活动参数
        if (!TextUtils.isEmpty("")) {
            extraJson["promoLink"] = ""
        }
        if (!TextUtils.isEmpty("")) {
            extraJson["promotionFlag"] = ""
        }
        if (!TextUtils.isEmpty("")) {
            extraJson["promotionType"] = ""
        }
        if (!TextUtils.isEmpty("")) {
            extraJson["activityType"] = ""
        }

        // aeFlag: 本地已安装 AliExpress 时为 2，未安装时为 1
        val isAeInstalled = try {
            context.packageManager.getPackageInfo("com.alibaba.aliexpresshd", 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            DebugLog.logInfo("OtherAppPackageUtil", "没有对应的app dont have: com.alibaba.aliexpresshd")
            false
        }

        if (isAeInstalled) {
            extraJson["aeFlag"] = 2
        } else {
            extraJson["aeFlag"] = 1
        }

        val request = ApiServiceFactory.getService(context)
            .postLinkGenerateCvParam(extraJson)
        // The request is bound to the context before subscribing. CvParamRequest gets this
        // generator so it can read storeLink, subidParamName and linkType when the response
        // arrives.
        ContextBinder.bindContext(context, "context", context, request)
            .subscribe(CvParamRequest(this, context))
    }
    companion object {
        // shopType 为 1 时的参数名
        private const val SUBID_PARAM =  "subid"
        // 其他 shopType 的参数名
        private const val CUSTOM_PARAM = "pref1"
    }

}
