/*
 * Holds process-wide cached values: layout pixel sizes, device and tracking identifiers, user
 * info, request parameters, currency and UTM data. Most getters share one pattern: while the field
 * still holds its "unset" marker (empty string, null, zero or below, or -999), they load the value
 * from shared preferences, system settings, resources or an SDK, store it and return it, so later
 * calls skip the work. The size getters rely on getPixelsForDp and its dp-to-pixel map, and card
 * height depends on card width. One lazily created instance is reached through getInstance.
 */
package app.config

import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import app.log.DebugLog
import app.display.DensityUtil
import app.layout.ImageSizes
import app.network.GsonProvider
import app.oss.AppMetricaIdListener
import app.oss.OssConfig
import unnamed.SharedPrefsUtil
import app.util.AppInfo
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.DealCategoryBean
import com.valrenor.shopsave.bean.DealFilterTagBean
import com.valrenor.shopsave.bean.SelfPdFilterBean
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.bean.util.RequestParameterBean
import com.kochava.base.Tracker
import com.yandex.metrica.YandexMetrica
import java.util.TimeZone

class AppRuntimeCache {

    /**
     * Size fields treat zero or below as "not computed yet". Their getters fill them on first use
     * and keep any positive value, including one set from outside.
     */
    var cardWidth: Int = 0

    var cardHeight: Int = 0

    var thumbWidth: Int = 0

    var thumbHeight: Int = 0

    var statusBarHeight: Int = 0

    var screenWidth: Int = 0

    var cachedHeight: Int = 0

    var userInfo: UserInfoBean? = null

    var requestParameter: RequestParameterBean? = null

    var currency: Currency? = null

    /** 图片参数 */
    var imgParam = ""

    var link = ""

    /** 当前版本名 */
    var versionName = ""

    /** 当前时区偏移 */
    private var timezoneOffset: Int = -999

    /** adid */
    var adid = ""

    /** utm信息 */
    var utmParams: Map<String, Any>? = null

    /** utm时间 */
    var utmTimeParams: Map<String, Any>? = null

    var storeChannel = ""

    var deviceInfo = ""

    var versionCode = -1

    var androidId = ""

    var appMetricaDeviceId = ""

    var kochavaDeviceId = ""

    var czwUr = ""

    var czwAc = ""

    // ===================== 尺寸计算 =====================

    var pxCache = linkedMapOf<Float, Int>()

    // ===================== 缓存类 =====================

    /** Filter Tab */
    val filterTags: MutableList<DealFilterTagBean> = mutableListOf()

    /** Filter Category */
    val categories: MutableList<DealCategoryBean> = mutableListOf()

    var selfPdFilters: MutableMap<Long, SelfPdFilterBean> = linkedMapOf()

    /**
     * The saved currency is loaded only on the first call. Later changes to the stored preference
     * are not seen until currency is reset to null.
     */
    fun getCurrency(context: Context): Currency {
        currency ?: run {
            currency = SharedPrefsUtil.getCurrency(context)
        }
        return currency!!
    }

    fun getAndroidId(context: Context): String {
        // ANDROID_ID is read once and kept. An empty result is read again on the next call.
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }
        return androidId
    }

    fun getImgParam(context: Context): String {
        // An empty stored value means every call goes back to preferences.
        if (TextUtils.isEmpty(imgParam)) {
            imgParam = SharedPrefsUtil.getString(
                context,
                "31img_param"
            )
        }
        return imgParam
    }

    fun getKochavaDeviceId(context: Context): String {
        if (TextUtils.isEmpty(kochavaDeviceId)) {
            kochavaDeviceId = SharedPrefsUtil.getString(
                context,
                "23kochava_deviceid"
            )
            // With nothing stored, the Kochava tracker ID is persisted through putNotEmpty. The
            // field stays empty, so the next call re-reads preferences and picks it up.
            if (kochavaDeviceId.isEmpty()) {
                // 仅保存到本地，本次返回值仍为空
                val deviceId: String = Tracker.getDeviceId()
                DebugLog.logInfo("ThirdDataObtain", "kochavaDeviceId:$deviceId}")
                SharedPrefsUtil.putNotEmpty(
                    context,
                    "23kochava_deviceid",
                    deviceId,
                )
            }
        }
        return kochavaDeviceId
    }

    fun getDeviceInfo(context: Context): String {
        if (TextUtils.isEmpty(deviceInfo)) {
            // Builds one line such as "release:13 sdkInt:33 model:M brand:B
            // supportedAbis:arm64-v8a adid:X". If a build field throws, only the adid part
            // remains. The adid is taken at first build, so a later change to it is not reflected.
            deviceInfo = try {
                (("release:" + Build.VERSION.RELEASE + " sdkInt:" + Build.VERSION.SDK_INT)
                        + " model:" + Build.MODEL + " brand:" + Build.BRAND + " supportedAbis:" + Build.SUPPORTED_ABIS[0])
            } catch (e: Exception) {
                ""
            } + " adid:" + adid
        }
        return deviceInfo
    }

    fun getPixelsForDp(context: Context, dpValue: Float): Int {
        var sizeForDp = -1
        // A cached entry is used only when it is positive. A missing or non-positive entry is
        // recomputed with DensityUtil.dp2px and overwrites the map, so a zero result is recomputed
        // on every call.
        if (pxCache.contains(dpValue)) {
            if ((pxCache[dpValue] ?: -1) > 0) {
                sizeForDp = pxCache[dpValue]!!
            }
        }
        return if (sizeForDp > 0) {
            sizeForDp
        } else {
            sizeForDp = DensityUtil.dp2px(context, dpValue)
            pxCache[dpValue] = sizeForDp
            sizeForDp
        }
    }

    fun getRequestParameter(context: Context): RequestParameterBean {
        // Built once from the saved country ISO code, currency code and language code. Later
        // preference changes apply only after requestParameter is set back to null.
        if (requestParameter == null) {
            requestParameter = RequestParameterBean(
                SharedPrefsUtil.getCountry(context).isoCode2,
                SharedPrefsUtil.getCurrency(context).code,
                SharedPrefsUtil.getLanguage(context).code
            )
        }
        return requestParameter!!
    }

    fun loadStatusBarHeight(activity: Activity) {
        // If the platform status_bar_height dimen cannot be found, the height stays 0 and the
        // lookup runs again on the next call.
        if (statusBarHeight <= 0) {
            val resourceId = activity.resources
                .getIdentifier("status_bar_height", "dimen", "android")
            statusBarHeight = if (resourceId > 0) {
                activity.resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        }
    }

    fun getScreenWidth(context: Context): Int {
        if (screenWidth <= 0) {
            screenWidth = context.resources.displayMetrics.widthPixels
        }
        return screenWidth
    }

    fun getThumbHeight(context: Context): Int {
        if (thumbHeight <= 0) {
            // Height repeats the thumbnail width calculation (4dp spacing, screen width) and
            // scales it by 1.333333. For example, a 300px width gives 399.9999, truncated to 399.
            thumbHeight = (ImageSizes.calcItemSize(
                getPixelsForDp(context, 4f),
                3,
                context.resources.displayMetrics.widthPixels,
                2
            ) * 1.333333).toInt()
        }
        return thumbHeight
    }

    fun getThumbWidth(context: Context): Int {
        if (thumbWidth <= 0) {
            thumbWidth =
                ImageSizes.calcItemSize(
                    getPixelsForDp(context, 4f),
                    3,
                    context.resources.displayMetrics.widthPixels,
                    2
                )
        }
        return thumbWidth
    }

    fun getCardHeight(context: Context): Int {
        if (cardHeight <= 0) {
            // Filling the card width cache is a side effect. For example, 240px × 1.333333 =
            // 319.99992, truncated to 319.
            cardHeight = (getCardWidth(context) * 1.333333).toInt()
        }
        return cardHeight
    }

    fun getCardWidth(context: Context): Int {
        if (cardWidth <= 0) {
            cardWidth = ImageSizes.calcItemSize(
                getPixelsForDp(context, 10f),
                4,
                context.resources.displayMetrics.widthPixels,
                3
            )
        }
        return cardWidth
    }

    fun getTimezoneOffset(): Int {
        // -999 marks the offset as unread. A failure stores 0, so the lookup is not retried.
        if (timezoneOffset == -999) {
            try {
                // rawOffset is in milliseconds and excludes daylight saving. UTC+8 gives 28800000
                // / 1000 / 60 = 480 minutes.
                timezoneOffset = TimeZone.getDefault().rawOffset / 1000 / 60
            } catch (ex: Exception) {
                timezoneOffset = 0
                if (DebugLog.loggingEnabled) {
                    Log.e("AppRuntimeCache", "获取时区偏移量错误:", ex)
                }
            }
        }
        return timezoneOffset
    }

    fun getUserInfo(context: Context): UserInfoBean {
        // Reloads whenever there is no cached user or its token is empty, so a logged-out state is
        // re-read on each call. Missing or unparsable JSON yields an empty UserInfoBean.
        if (userInfo == null || TextUtils.isEmpty(userInfo?.token)) {
            // Opens the App_Config preferences here if SharedPrefsUtil has not done so yet, so
            // this getter can run before other setup.
            if (SharedPrefsUtil.prefs == null) {
                SharedPrefsUtil.prefs = context.getSharedPreferences("App_Config", Context.MODE_PRIVATE)
            }
            val jsonStr = SharedPrefsUtil.prefs!!.getString("1user_loginbean", "") as String
            userInfo = try {
                GsonProvider.INSTANCE.fromJson<UserInfoBean>(jsonStr, UserInfoBean::class.java) ?: UserInfoBean()
            } catch (ex: Exception) {
                UserInfoBean()
            }
        }
        return userInfo!!
    }

    fun getVersionName2(context: Context): String {
        if (TextUtils.isEmpty(versionName)) {
            versionName = AppInfo.getVersionName(context)
        }
        return versionName
    }

    fun getAppMetricaDeviceId(context: Context): String {
        if (TextUtils.isEmpty(appMetricaDeviceId)) {
            if (SharedPrefsUtil.prefs == null) {
                SharedPrefsUtil.prefs = context.getSharedPreferences("App_Config", Context.MODE_PRIVATE)
            }
            appMetricaDeviceId = SharedPrefsUtil.prefs!!.getString("17appMetricaDeviceID", "") as String
            // The flag is cleared before the request, so no further request is sent while it stays
            // false. The listener receives the ID asynchronously, and this call still returns the
            // empty value.
            if (appMetricaDeviceId.isEmpty() && OssConfig.appMetricaIdRequestAllowed) {
                OssConfig.appMetricaIdRequestAllowed = false
                YandexMetrica.requestAppMetricaDeviceID(
                    AppMetricaIdListener(
                        context
                    )
                )
            }
        }
        return appMetricaDeviceId
    }

    fun updateLink(link: String = "") {
        this.link = link
    }

    /**
     * Keeps the map in memory and writes it as JSON to preferences.
     */
    fun saveUtmParams(context: Context, params: Map<String, Any>) {
        utmParams = params
        SharedPrefsUtil.put(context, "16install_utm", GsonProvider.INSTANCE.toJson(params))
    }

    fun saveUtmTime(context: Context, params: Map<String, Any>) {
        utmTimeParams = params
        SharedPrefsUtil.put(context, "14utm_time", GsonProvider.INSTANCE.toJson(params))
    }

    companion object {
        @Volatile
        private var instance: AppRuntimeCache? = null

        fun getInstance(): AppRuntimeCache {
            // This is the same double-checked lazy singleton used by ApiConfig.
            return instance ?: synchronized(this) {
                instance ?: AppRuntimeCache().also { instance = it }
            }
        }
    }

}
