/*
 * Keeps one process-wide set of runtime values so callers avoid repeated device, package and
 * preference lookups. Most getters load lazily on first use and treat an empty string, -1, -999,
 * zero or null as "not loaded yet", so a failed or empty lookup is retried on the next call.
 * Setters for tracking data update memory and also write through to SpUtil. initRuntimeCache
 * should run early, because it restores those persisted values that later getters, such as
 * getPhoneData, read. clearRequestParameter drops the request-scoped caches so that they are
 * rebuilt.
 */
package com.valrenor.shopsave.utils.help.cache

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.text.TextUtils
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.DealCategoryBean
import com.valrenor.shopsave.bean.DealFilterTagBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.bean.util.RequestParameterBean
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.device.PackageUtils
import com.valrenor.shopsave.utils.device.SystemSettingUtil
import com.valrenor.shopsave.utils.help.InternationalHelp
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import com.valrenor.shopsave.utils.third.ThirdDataObtain
import java.util.TimeZone
import unnamed.SpUtil

/**
 *
 * 保存APP运行过程的临时变量，都放在这个类中统一管理
 */
class AppRuntimeCache {


    companion object {

        private const val TAG = "AppRuntimeCache"

        @Volatile
        private var instance: AppRuntimeCache? = null

        fun getInstance(): AppRuntimeCache {
            // Double-checked locking: the second null test inside synchronized stops two racing
            // threads from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: AppRuntimeCache().also { instance = it }
            }
        }

    }

    //H5  请求的时候携带
    fun setH5TagLink(link: String = "") {
        // Kept in memory only and never persisted, so the link is lost when the process ends.
        h5OpenLoginCacheLink = link
    }

    fun getH5TagLink() = h5OpenLoginCacheLink


    private var versionName: String = ""

    fun getVersionName(context: Context): String {
        if (TextUtils.isEmpty(versionName)) {
            versionName = PackageUtils.getVersionName(context)
        }
        return versionName
    }


    /**
     * 获取和格林尼治的时区偏移（分钟）
     */
    private var timeRawOffset: Int = -999

    fun getTimeRawOffset(): Int {
        // -999 marks "not computed". A failure stores 0, so later calls do not retry it.
        if (timeRawOffset == -999) {
            try {
                // rawOffset is in milliseconds and ignores daylight saving. For example, UTC+8
                // gives 28800000 / 1000 / 60 = 480 minutes.
                timeRawOffset = TimeZone.getDefault().rawOffset / 1000 / 60
            } catch (e: Exception) {
                timeRawOffset = 0;
                Jlog.e(TAG, "获取时区偏移量错误:", e)
            }
        }
        return timeRawOffset;
    }

    private var googleAdID = ""

    fun getAdId() = googleAdID

    fun setAdId(context: Context, text: String) {
        // Written to memory and to SP, so initRuntimeCache can restore it after a restart.
        googleAdID = text
        SpUtil.setAdId(context, text)
    }


    var installUtm: Map<String, Any>? = null
        private set

    /**
     *  install 安装结果处理：结果写入到SP
     */
    fun setInstallUtm(context: Context, map: Map<String, Any>) {
        installUtm = map
        SpUtil.setInstallUtm(context, map)
    }


    var adUtm: Map<String, Any>? = null
        private set

    fun setUtmTime(context: Context, map: Map<String, Any>) {
        adUtm = map
        SpUtil.setUtmTime(context, map)
    }


    private var mAppChannel: String = ""

    /**
     * 获取channel 获取渠道
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppChannel(context: Context): String {
        if (TextUtils.isEmpty(mAppChannel)) {
            mAppChannel = SystemSettingUtil.getAppChannel(context)
        }
        return mAppChannel;
    }


    /**
     * 手机的硬件信息 + 广告ID
     */
    private var mClientInfo: String = ""

    fun getPhoneData(context: Context): String {
        if (TextUtils.isEmpty(mClientInfo)) {
            // Built once, with whatever ad ID is in memory at that moment. If this runs before the
            // ad ID is set or restored, the cached string keeps an empty adid.
            mClientInfo = PackageUtils.getPhoneData(context) + " adid:" + getAdId()
        }
        return mClientInfo
    }

    private var mVersionCode = -1

    fun getVersionCode(context: Context): Int {
        if (mVersionCode == -1) {
            mVersionCode = PackageUtils.getVersionCode(context)
        }
        return mVersionCode
    }


    private var mDeviceId: String = ""

    fun getDeviceId(context: Context): String {
        if (TextUtils.isEmpty(mDeviceId)) {
            // An empty result is not cached, so the next call queries again.
            mDeviceId =
                Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }
        return mDeviceId;
    }


    /**
     * AppMetrica 设备唯一的ID
     */
    private var appMetricaDeviceID = ""

    fun getappMetricaDeviceID(context: Context): String {
        if (TextUtils.isEmpty(appMetricaDeviceID)) {
            appMetricaDeviceID = SpUtil.getappMetricaDeviceID(context)
            // When SP holds nothing, ThirdDataObtain is asked for the ID, but this call still
            // returns the empty string. Later calls read SP again.
            if (appMetricaDeviceID.isEmpty()) {
                ThirdDataObtain.appMetricaDeviceID(context)
            }
        }
        return appMetricaDeviceID;
    }


    /**
     * kochavaDeviceID 第三方
     */
    private var kochavaDeviceID = ""

    fun getKochavaDeviceID(context: Context): String {
        if (TextUtils.isEmpty(kochavaDeviceID)) {
            kochavaDeviceID = SpUtil.getStringValue(context, "23kochava_deviceid")
            // Same pattern as getappMetricaDeviceID: an empty result starts a fetch and returns ""
            // for now.
            if (kochavaDeviceID.isEmpty()) {
                ThirdDataObtain.kochavaDeviceId(context)
            }
        }
        return kochavaDeviceID;
    }


    private var mCzwUr: String = ""

    fun getCzwUr() = mCzwUr

    private var mCzwAc: String = ""

    fun getCzwAc() = mCzwAc

    /**
     * 保存 czw_ur / czw_ac 追踪参数，并写入SP
     */
    fun setSSTrackingKey(context: Context, jump: Jump?) {
        // A null jump or an empty field leaves the earlier value in place; only non-empty values
        // overwrite. The SP keys match those read back in initRuntimeCache.
        if (jump == null) return
        if (!TextUtils.isEmpty(jump.czw_ur)) {
            mCzwUr = jump.czw_ur
            SpUtil.setStringValue(context, "24SS_czw_ur", jump.czw_ur)
        }
        if (!TextUtils.isEmpty(jump.czw_ac)) {
            mCzwAc = jump.czw_ac
            SpUtil.setStringValue(context, "25SS_czw_ac", jump.czw_ac)
        }
    }


    /**
     * dp2px 在Ui中使用率较高，自己记录一个dp-》px
     */
    private val mDpMap = mutableMapOf<Float, Int>()
    fun getPixelDp2Px(context: Context, dp: Float): Int {
        // Only positive results are served from the cache. A conversion that gives 0, such as dp
        // 0, is recomputed on every call.
        return if (mDpMap.containsKey(dp) && (mDpMap[dp] ?: -1) > 0) {
            mDpMap[dp]!!
        } else {
            val dp2px = DensityUtil.dp2px(context, dp)
            mDpMap[dp] = dp2px
            dp2px
        }
    }


    private var mStatusBarHeight = 0

    fun getStatusBarHeight() = mStatusBarHeight

    fun setStatusBarHeight(activity: Activity) {
        // Measured once. A result of 0 leaves the field unset, so the next activity measures
        // again.
        if (mStatusBarHeight <= 0) {
            this.mStatusBarHeight = SizeUtils.getStatusBarHeight(activity)
        }
    }


    private val mDealTagsList: MutableList<DealFilterTagBean> = mutableListOf()
    fun getDealFilterTags(): List<DealFilterTagBean> {
        // Returns the live backing list, so a clear in clearRequestParameter also empties lists
        // that callers still hold.
        return mDealTagsList
    }

    fun setDealFilterTags(list: List<DealFilterTagBean>) {
        // The first non-empty list wins. Later lists are ignored until clearRequestParameter
        // empties the cache.
        if (mDealTagsList.isEmpty() && list.isNotEmpty()) {
            mDealTagsList.addAll(list)
        }
    }


    private val mDealCategoryList: MutableList<DealCategoryBean> = mutableListOf()
    fun getDealFilterCategory(): List<DealCategoryBean> {
        return mDealCategoryList
    }

    fun setDealFilterCategory(list: List<DealCategoryBean>) {
        if (mDealCategoryList.isEmpty() && list.isNotEmpty()) {
            mDealCategoryList.addAll(list)
        }
    }


    private var mUserInfoBean: UserInfoBean? = null
    fun getUserInfo(context: Context): UserInfoBean {
        // Reloads from SP both when nothing is cached and when the cached user has an empty token.
        if (mUserInfoBean == null || TextUtils.isEmpty(mUserInfoBean?.token)) {
            mUserInfoBean = SpUtil.getUserInfo(context)
        }
        return mUserInfoBean!!
    }

    fun setUserInfo(u: UserInfoBean) {
        // Memory only. Persisting the user to SP is left to the caller.
        mUserInfoBean = u
    }


    fun clearUserInfo() {
        // Only the memory copy is dropped. The next getUserInfo reloads whatever SP still holds.
        mUserInfoBean = null
    }


    /**
     * 尽早操作，后续的依赖该数据
     */
    fun initRuntimeCache(context: Context) {
        // Restores every value that the setters persist, using the same SP keys.
        mCzwAc = SpUtil.getStringValue(context, "25SS_czw_ac")
        mCzwUr = SpUtil.getStringValue(context, "24SS_czw_ur")
        googleAdID = SpUtil.getAdId(context)
        adUtm = SpUtil.getUtmTime(context)
        installUtm = SpUtil.getInstallUtm(context)
    }


    fun initRuntimeCacheByActivity(activity: Activity) {
        setStatusBarHeight(activity)
    }



    private var h5OpenLoginCacheLink = ""

    /**
     * 接口中的重复使用内容缓存
     */
    private var mRequestParameterBean: RequestParameterBean? = null
    private var mCurrency: Currency? = null


    fun getRequestParameter(context: Context): RequestParameterBean {
        // Built once and kept until clearRequestParameter resets it.
        if (mRequestParameterBean == null) {
            mRequestParameterBean = InternationalHelp.getRequestParameter(context)
        }
        return mRequestParameterBean!!;
    }

    fun getCurrency(context: Context): Currency {
        if (mCurrency == null) {
            mCurrency = SpUtil.getCurrency(context)
        }
        return mCurrency!!;
    }

    fun clearRequestParameter() {
        // Nulling both fields makes the next getRequestParameter and getCurrency rebuild them from
        // InternationalHelp and SP.
        mRequestParameterBean = null;
        mCurrency = null;
        mDealTagsList.clear()
        mDealCategoryList.clear()
    }

}
