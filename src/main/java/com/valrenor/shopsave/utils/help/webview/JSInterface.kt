/*
 * Bridges a WebView page to native screens and tracking. Methods marked @JavascriptInterface are
 * called by page script on a WebView background thread. Each one logs the call and passes the real
 * work to a private companion function through the bound activity's runOnUiThread. initData must
 * run before any bridge call, because mUserinfo and mWebview are lateinit and would throw if read
 * first. The unannotated methods handelReturnStatus, onAppResume and viewWillDisappear work the
 * other way round: they run page script functions through loadUrl.
 */
package com.valrenor.shopsave.utils.help.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.config.AppRuntimeCache
import app.debug.FloatWindowManager
import app.event.IntObjectTag2
import app.intl.JumpHelper
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.GsonProvider
import app.network.LifecycleBinder
import app.network.BaseObserver
import app.popup.SharePopup
import analytics.EventLogger
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.activity.deal.DealHomeActivity
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.activity.mine.InviteFriendsActivity
import com.valrenor.shopsave.activity.mine.account.CertificationActivity
import com.valrenor.shopsave.activity.mine.wallet.WalletActivity
import com.valrenor.shopsave.activity.product.CommodityPoolActivity
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.activity.product.ProductGiftActivity
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import com.valrenor.shopsave.activity.store.AlderelStoreActivity
import com.valrenor.shopsave.activity.util.AEGoActivity
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.bean.util.ExposureBean
import org.greenrobot.eventbus.EventBus
import unnamed.SharedPrefsUtil
import com.valrenor.shopsave.utils.eventbus.ETag8000Self
import com.valrenor.shopsave.utils.help.isLogin
import app.shop.user.AddPointRequest

/**
 * Most bridge methods return true once work is queued, not once a screen has opened. False only
 * marks rejected input, or in openLoginPage a user who is already logged in.
 */
class JSInterface {

    /**
     * Stays null until initData runs. Bridge methods check it before posting, but the companion
     * functions dereference it with !!, so they rely on it still being set when the queued block
     * runs.
     */
    private var mActivity: Activity? = null
    private lateinit var mWebview: WebView
    /**
     * Can be replaced through setUserInfo, so getUserInfo reports the bean most recently handed
     * in.
     */
    private lateinit var mUserinfo: UserInfoBean
    /**
     * Kept for two uses: it is stored in AppRuntimeCache before the login screen opens, and it is
     * sent as the "link" extra to CertificationActivity.
     */
    private var mLink = ""
    /**
     * Optional. When it is null, every share path does nothing, apart from the login redirect for
     * a missing token.
     */
    private var mShareH5Pop: SharePopup? = null

    /**
     * Passed on unchanged to ProductDetailsActivity.startActivity2 by openProductDetail,
     * openProductWithActivityType and goldReissue.
     */
    private var mTransferField: JSONObject? = null

    /**
     * Only stores references and starts no work. The last two parameters default to null, which
     * turns off sharing and the transfer field.
     */
    fun initData(activity: FragmentActivity, userInfo: UserInfoBean, webview: WebView, link: String
                 , shareH5Pop: SharePopup? = null, transferField: JSONObject? = null) {
        mActivity = activity
        mUserinfo = userInfo
        mWebview = webview
        mLink = link
        mShareH5Pop = shareH5Pop
        mTransferField = transferField
    }

    @JavascriptInterface
    fun getUserInfo(): String {
        // Builds the JSON string for the page from the current mUserinfo plus device identifiers
        // read fresh from AppRuntimeCache on each call; nothing is cached here.
        val params = HashMap<String, Any?>()

        val rc = AppRuntimeCache.getInstance()
        params["token"] = mUserinfo.token
        params["userId"] = mUserinfo.userId
        params["email"] = mUserinfo.email
        params["headIcon"] = mUserinfo.headIcon
        params["userName"] = mUserinfo.userName
        params["vipId"] = mUserinfo.vipId
        params["shareInviteCode"] = mUserinfo.shareInviteCode
        // mActivity!! throws if initData has not run, although reading mUserinfo above would
        // already have failed in that case.
        params["version"] = rc.getVersionName2(mActivity!!)
        params["emailStatus"] = mUserinfo.emailStatus
        params["phoneStatus"] = mUserinfo.phoneStatus
        params["deviceId"] = rc.getAndroidId(mActivity!!)
        params["appMetricaDeviceID"] = rc.getAppMetricaDeviceId(mActivity!!)
        params["originalKochavaDeviceId"] = rc.getKochavaDeviceId(mActivity!!)
        params["clientInfo"] = rc.getDeviceInfo(mActivity!!)

        params["addressCountry"] = mUserinfo.addressCountry
        // the login token is kept out of the log
        DebugLog.logInfo(TAG, "JS调用了getUserInfo :${params.filterKeys { it != "token" }}")
        // The whole map, token included, goes back to the page script as one JSON string.
        return GsonProvider.INSTANCE.toJson(params)
    }

    @JavascriptInterface
    fun openLoginPage(type: Int): Boolean {
        DebugLog.logInfo(TAG, "JS调用了openLoginPage  type:$type")
        var result = false
        if (!isLogin(null, false, 3)) {
            if (mActivity != null) {
                mActivity!!.runOnUiThread { postOpenLoginPage(this, type) }
            }
            result = true
        }
        return result
    }

    @JavascriptInterface
    fun goldTaskProductPool(poolId: Long): Boolean {
        DebugLog.logInfo(TAG, "JS调用了goldTaskProductPool  poolId:$poolId")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postGoldTaskProductPool(this, poolId) }
        }
        return true
    }

    @JavascriptInterface
    fun goldTaskAlderelStoreList(): Boolean {
        DebugLog.logInfo(TAG, "JS调用了goldTaskAlderelStoreList")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postGoldTaskAlderelStoreList(this) }
        }
        return true
    }

    @JavascriptInterface
    fun logEvent(eventName: String, mapParam: String? = ""): Boolean {
        FloatWindowManager.recordInfo(mActivity, "JS H5调用了logEvent :" + eventName + "  mapParam:" + mapParam)
        // An empty event name is rejected at once, and nothing is queued.
        return if (eventName.isNullOrEmpty()) {
            false
        } else {
            if (mActivity != null) {
                mActivity!!.runOnUiThread { postLogEvent(mapParam, eventName, this) }
            }
            true
        }
    }

    @JavascriptInterface
    fun openProductDetail(productId: Long): Boolean {
        DebugLog.logInfo(TAG, "JS调用了openProductDetail  productId:$productId")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postOpenProductDetail(this, productId) }
        }
        return true
    }

    /**
     * These helpers live in the companion, so each one takes the bridge instance explicitly. All
     * of them run on the UI thread through the callers' runOnUiThread.
     */
    companion object {

        const val TAG = "JSInterface"

        private fun postOpenProductDetail(jsInterface: JSInterface, productId: Long) {
            ProductDetailsActivity.startActivity2(jsInterface.mActivity!!, productId, jsInterface.mTransferField)
        }

        private fun postOpenProductGiftDetail(jsInterface: JSInterface, productId: Long) {
            ProductGiftActivity.start(jsInterface.mActivity!!, productId)
        }

        private fun postDownLoadPageWithAc(jsInterface: JSInterface, czwAc: String) {
            InviteFriendsActivity.start(jsInterface.mActivity!!, shareParam = czwAc)
        }

        private fun postGoAEProductWithTask(jsInterface: JSInterface, productId: Long, activityType: Int) {
            ProductGiftActivity.start(jsInterface.mActivity!!, productId, activityType = activityType)
        }

        private fun postOpenShareWithActivity(jsInterface: JSInterface) {
            // The type that openShareWithActivity received is not passed here; the sheet is always
            // opened with code 7.
            if (jsInterface.mShareH5Pop != null) {
                jsInterface.mShareH5Pop!!.showShareSheet(7)
            }
        }

        /**
         * The point request is sent first and then getStatus() is called in the page at once. The
         * page is not told when the request finishes, so it may query before the server has
         * recorded the point.
         */
        private fun postHandelReturnStatus(jsInterface: JSInterface) {
            DebugLog.logInfo(TAG, "调用JS方法,认证成功")
            addPoint(jsInterface.mActivity!!, 0L, "", 27)
            jsInterface.mWebview.loadUrl("javascript:getStatus()")
        }

        private fun addPoint(context: Context, productId: Long, aliProductLink: String, type: Int) {
            // A LinkedHashMap keeps the order type, productId, aliProductLink. productId is added
            // only when positive and the link only when non-empty, so addPoint(ctx, 0L, "", 27)
            // sends just {type=27}.
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["type"] = type
            if (productId > 0L) {
                params["productId"] = productId
            }
            if (!TextUtils.isEmpty(aliProductLink)) {
                params["aliProductLink"] = aliProductLink
            }
            // The request is bound to the given context through LifecycleBinder, and its result
            // goes to AddPointRequest. The call returns before any response arrives.
            ApiServiceFactory.getService(context).postAddPoint(params)
                .compose(LifecycleBinder(context))
                .subscribe(AddPointRequest(context))
        }

        private fun postOpenProductFree(jsInterface: JSInterface, productId: Long, promotionFlag: String, promotionType: String) {
            ProductGiftActivity.start(jsInterface.mActivity!!, productId, true, promotionFlag, promotionType)
        }

        /**
         * Login is judged by the token in SharedPrefsUtil, not by mUserinfo. With no token the
         * login screen opens and nothing is shared.
         */
        private fun postOpenShareWithText(jsInterface: JSInterface, link: String, shareText: String, productId: Long) {
            if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(jsInterface.mActivity!!))) {
                LoginActivity.start(jsInterface.mActivity!!, 0)
            } else {
                // With an empty link the product is shared: for example link "" and productId 42
                // give sheet code 5 with productId 42. Any other link gives code 6 with the link
                // instead.
                if (TextUtils.isEmpty(link)) {
                    if (jsInterface.mShareH5Pop != null) {
                        jsInterface.mShareH5Pop!!.showShareSheet(5, shareText, productId = productId)
                    }
                } else {
                    if (jsInterface.mShareH5Pop != null) {
                        jsInterface.mShareH5Pop!!.showShareSheet(6, shareText, link = link)
                    }
                }
            }
        }

        /**
         * Follows the same login check as postOpenShareWithText but sends no text. An empty link
         * shares the product with code 1; otherwise the link is shared with code 3.
         */
        private fun postOpenShare(jsInterface: JSInterface, link: String, productId: Long) {
            if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(jsInterface.mActivity!!))) {
                LoginActivity.start(jsInterface.mActivity!!, 0)
            } else {
                if (TextUtils.isEmpty(link)) {
                    if (jsInterface.mShareH5Pop != null) {
                        jsInterface.mShareH5Pop!!.showShareSheet(1, productId = productId)
                    }
                } else {
                    if (jsInterface.mShareH5Pop != null) {
                        jsInterface.mShareH5Pop!!.showShareSheet(3, link = link)
                    }
                }
            }
        }

        private fun postOpenLoginPage(jsInterface: JSInterface, type: Int) {
            // The page link is saved before the login screen starts, so it is already in
            // AppRuntimeCache when that screen opens.
            AppRuntimeCache.getInstance().link = jsInterface.mLink
            // Type 3 maps to 1 and type 2 maps to 2. Every other type, including 0 and 1, maps to
            // 0.
            when (type) {
                3 -> LoginActivity.start(jsInterface.mActivity!!, 1)
                2 -> LoginActivity.start(jsInterface.mActivity!!, 2)
                else -> LoginActivity.start(jsInterface.mActivity!!, 0)
            }
        }

        private fun postOpenProductWithActivityType(jsInterface: JSInterface, productId: Long, activityType: String) {
            ProductDetailsActivity.startActivity2(jsInterface.mActivity!!, productId, jsInterface.mTransferField, activityType = activityType)
        }

        private fun postGoldTaskProductPool(jsInterface: JSInterface, poolId: Long) {
            CommodityPoolActivity.start(jsInterface.mActivity!!, poolId, 1)
        }

        /**
         * Runs from native code to tell the page it is about to go out of view.
         */
        private fun postViewWillDisappear(jsInterface: JSInterface) {
            DebugLog.logInfo(TAG, "调用JS方法,页面关闭的时候调用")
            jsInterface.mWebview.loadUrl("javascript:viewWillDisappear()")
        }

        private fun postGoldTaskAlderelStoreList(jsInterface: JSInterface) {
            AlderelStoreActivity.start(jsInterface.mActivity!!, 1, 1)
        }

        private fun postOpenSingleBrandPage(jsInterface: JSInterface, indexStoreId: Long) {
            SingleBrandActivity.start(jsInterface.mActivity!!, indexStoreId, null)
        }

        /**
         * Unlike its neighbours this helper is not private. A missing sourceRegionType becomes
         * region type 0.
         */
        fun postJumpGo(jump: Jump, jsInterface: JSInterface) {
            JumpHelper.jump(
                jump,
                jsInterface.mActivity!!,
                exposureBean = ExposureBean(regionType = jump.sourceRegionType ?: 0)
            )
        }

        private fun postNewcomerArea(type: Int, jsInterface: JSInterface, productId: Long) {
            // Only types 1 to 5 do anything. Any other type opens nothing, yet NewcomerArea still
            // returns true. productId is used only by type 4.
            when (type) {
                1 -> {
                    DealHomeActivity.start(jsInterface.mActivity!!)
                }

                2 -> {
                    AlderelStoreActivity.start(jsInterface.mActivity!!, 2)
                }

                3 -> {
                    WalletActivity.start(
                        jsInterface.mActivity!!,
                        showGuide = true
                    )
                }

                4 -> {
                    ProductDetailsActivity.startActivity2(jsInterface.mActivity!!, productId, showGuide = true)
                }

                5 -> {
                    InviteFriendsActivity.start(jsInterface.mActivity!!)
                }
            }
        }

        private fun postLogEvent(mapParam: String?, eventName: String, jsInterface: JSInterface) {
            var params: Map<String, Any?>? = null
            // A parse failure is caught and leaves params null, whether the parser throws or
            // returns nothing to cast. A JSON value that is not an object fails the same way.
            try {
                val jsonObject = JSON.parse(mapParam) as JSONObject
                params = jsonObject.toMap()
            } catch (e: Exception) {
                DebugLog.logInfo(TAG, "js方法出错解析出错eventName:$eventName $e")
            }
            // Both missing text and an empty object fall back to logging the bare event. For
            // example mapParam "{}" gives an empty map, and the event is logged without
            // parameters.
            if (TextUtils.isEmpty(mapParam) || params.isNullOrEmpty()) {
                EventLogger.instance.logEvent(jsInterface.mActivity!!, eventName, isH5 = true)
            } else {
                EventLogger.instance.logEvent(jsInterface.mActivity!!, eventName, params, true)
            }
        }

        private fun postOnAppResume(jsInterface: JSInterface) {
            DebugLog.logInfo(TAG, "调用JS方法,onAppResume")
            jsInterface.mWebview.loadUrl("javascript:onAppResume()")
        }

        private fun postOpenInviteFriends(jsInterface: JSInterface) {
            InviteFriendsActivity.start(jsInterface.mActivity!!)
        }

        private fun postCloseAppPage(jsInterface: JSInterface) {
            // The guard stops finish from running twice on an activity that is already closing; in
            // that case only a log line is written.
            if (!jsInterface.mActivity!!.isDestroyed && !jsInterface.mActivity!!.isFinishing) {
                jsInterface.mActivity?.finish()
            } else
                DebugLog.logInfo(TAG, "JS关闭页面调用,页面正在关闭中")
        }

        private fun postCloseAppPageNoAnim(jsInterface: JSInterface) {
            if (!jsInterface.mActivity!!.isDestroyed && !jsInterface.mActivity!!.isFinishing) {
                jsInterface.mActivity?.finish()
                // Must follow finish: zero transition resources turn off the exit animation.
                jsInterface.mActivity?.overridePendingTransition(0, 0)
            } else
                DebugLog.logInfo(TAG, "JS关闭页面调用,页面正在关闭中")
        }

        private fun postOpenCertification(jsInterface: JSInterface) {
            // Verification is read from AppRuntimeCache, not from mUserinfo. An email or phone
            // status of 1 counts as verified.
            val userInfo = AppRuntimeCache.getInstance().getUserInfo(jsInterface.mActivity!!)
            var hasVerify = false
            // A verified user gets the point request with type 27 and no screen opens. Anyone else
            // is sent to CertificationActivity with the page link, and no point is requested on
            // this path.
            if (userInfo.emailStatus == 1 || userInfo.phoneStatus == 1) {
                hasVerify = true
            } else {
                val intent = Intent(jsInterface.mActivity!!, CertificationActivity::class.java)
                intent.putExtra("link", jsInterface.mLink)
                jsInterface.mActivity!!.startActivity(intent)
            }
            if (hasVerify) {
                addPoint(jsInterface.mActivity!!, 0L, "", 27)
            }
        }

    }

    @JavascriptInterface
    fun openProductWithActivityType(productId: Long, activityType: String = ""): Boolean {
        DebugLog.logInfo(TAG, "JS调用了openProductWithActivityType  productId:$productId  activityType:$activityType")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postOpenProductWithActivityType(this, productId, activityType) }
        }
        return true
    }

    @JavascriptInterface
    fun openShare(productId: Long, link: String): Boolean {
        DebugLog.logInfo(TAG, "JS调用了openShare productId:$productId  link:$link")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postOpenShare(this, link, productId) }
        }
        return true
    }

    @JavascriptInterface
    fun openShareWithText(productId: Long, link: String, shareText: String = ""): Boolean {
        DebugLog.logInfo(TAG, "JS调用了openShareWithText productId:$productId  link:$link")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postOpenShareWithText(this, link, shareText, productId) }
        }
        return true
    }

    @JavascriptInterface
    fun closeAppPage(): Boolean {
        DebugLog.logInfo(TAG, "JS调用了closeAppPage")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postCloseAppPage(this) }
        }
        return true
    }

    @JavascriptInterface
    fun closeAppPageNoAnim(): Boolean {
        DebugLog.logInfo(TAG, "closeAppPageNoAnim")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postCloseAppPageNoAnim(this) }
        }
        return true
    }

    @JavascriptInterface
    fun openInviteFriends(): Boolean {
        DebugLog.logInfo(TAG, "JS调用了openInviteFriends")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postOpenInviteFriends(this) }
        }
        return true
    }

    @JavascriptInterface
    fun openCertification(): Boolean {
        DebugLog.logInfo(TAG, "JS调用了打开认证页面")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postOpenCertification(this) }
        }
        return true
    }

    @JavascriptInterface
    fun openProductGiftDetail(productId: Long): Boolean {
        DebugLog.logInfo(TAG, "JS调用了openProductGiftDetail  productId:$productId")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postOpenProductGiftDetail(this, productId) }
        }
        return true
    }

    /**
     * Changes only what later getUserInfo calls report. Nothing is pushed to the page.
     */
    fun setUserInfo(userInfo: UserInfoBean) {
        this.mUserinfo = userInfo
    }

    /**
     * Called from native code. On the main thread, runOnUiThread runs the block at once, so this
     * catch covers it. From another thread the block is queued, and its errors escape this catch.
     */
    fun handelReturnStatus() {
        try {
            if (mActivity != null) {
                mActivity!!.runOnUiThread { postHandelReturnStatus(this) }
            }
        } catch (e: Exception) {
            if (DebugLog.loggingEnabled) {
                Log.e(TAG, "调用JS方法,认证成功", e)
            }
        }
    }

    @JavascriptInterface
    fun downLoadPageWithAc(czwAc: String): Boolean {
        DebugLog.logInfo(TAG, "JS调用了downLoadPageWithAc  czwAc:$czwAc")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postDownLoadPageWithAc(this, czwAc) }
        }
        return true
    }

    @JavascriptInterface
    fun goAEProductWithTask(productId: Long, activityType: Int): Boolean {
        DebugLog.logInfo(TAG, "JS调用了goAEProductWithTask  productId:$productId  activityType:$activityType")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postGoAEProductWithTask(this, productId, activityType) }
        }
        return true
    }

    @JavascriptInterface
    fun openShareWithActivity(type: Int): Boolean {
        DebugLog.logInfo(TAG, "JS调用了openShareWithActivity  type:$type")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postOpenShareWithActivity(this) }
        }
        return true
    }

    /**
     * Called from native code when the app resumes. It has the same threading and catch behaviour
     * as handelReturnStatus.
     */
    fun onAppResume() {
        try {
            if (mActivity != null) {
                mActivity!!.runOnUiThread { postOnAppResume(this) }
            }
        } catch (e: Exception) {
            if (DebugLog.loggingEnabled) {
                Log.e(TAG, "调用JS方法,onAppResume", e)
            }
        }
    }

    /**
     * Called from native code before the page goes out of view, and it calls the page's
     * viewWillDisappear() function.
     */
    fun viewWillDisappear() {
        try {
            if (mActivity != null) {
                mActivity!!.runOnUiThread { postViewWillDisappear(this) }
            }
        } catch (e: Exception) {
            if (DebugLog.loggingEnabled) {
                Log.e(TAG, "调用JS方法,页面关闭的时候调用", e)
            }
        }
    }

    @JavascriptInterface
    fun NewcomerArea(type: Int, productId: Long): Boolean {
        DebugLog.logInfo(TAG, "JS调用了NewcomerArea  type:$type")
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postNewcomerArea(type, this, productId) }
        }
        return true
    }

    @JavascriptInterface
    fun goldReissue(productId: Long, integralReciprocal: Int, point: Int, signDay: Int, signTime: String): Boolean {
        DebugLog.logInfo(TAG, "JS调用了金币补签 goldReissue  productId:$productId  integralReciprocal:$integralReciprocal  point:$point  signDay:$signDay  signTime:$signTime")
        if (mActivity != null) {
            mActivity!!.runOnUiThread {
                ProductDetailsActivity.startActivity2(
                    mActivity!!, productId, mTransferField,
                    JSONObject(mapOf(
                        "integralReciprocal" to integralReciprocal,
                        "point" to point,
                        "signDay" to signDay,
                        "signTime" to signTime
                    )))
            }
        }
        return true
    }

    @JavascriptInterface
    fun jumpGo(jump: String): Boolean {
        DebugLog.logInfo(TAG, "JS调用了jump传递 :jump:$jump")
        // An empty string is refused before any parsing.
        if (TextUtils.isEmpty(jump))
            return false
        try {
            // Parse errors are caught and return false. True is returned once parsing succeeds,
            // before the jump runs, even when mActivity is null and nothing is queued.
            val jumpBean = GsonProvider.INSTANCE.fromJson(jump, Jump::class.java)
            mActivity?.runOnUiThread { postJumpGo(jumpBean, this) }
            return true
        } catch (e: Exception) {
            if (DebugLog.loggingEnabled) {
                Log.e(TAG, "jump传递js方法出错", e)
            }
            return false
        }
    }

    @JavascriptInterface
    fun configAppShare(configType: Int, gp1: String) : Boolean {
        DebugLog.logInfo(TAG, "JS调用了configAppShare  configType:${configType}  gp1:${gp1}")
        mActivity?.let {
            it.runOnUiThread {
                val activity = mActivity
                if (activity is ShowH5Activity)
                    activity.setShareButton(configType == 2, gp1)
            }
        }
        return true
    }

    @JavascriptInterface
    fun openNativeH5(link: String?, canShare: Boolean = true): Boolean {
        DebugLog.logInfo(TAG, "JS调用了openNativeH5  link:$link  canShare:$canShare")

        // A null or empty link returns false at once. Any other link is passed in two positions to
        // startShowH5, together with canShare.
        if (TextUtils.isEmpty(link))
            return false

        mActivity?.let {
            it.runOnUiThread {
                if (link != null)
                    ShowH5Activity.startShowH5(mActivity!!, "", link, link, "", canShare)
            }
        }

        return true
    }

    @JavascriptInterface
    fun openSingleBrandPage(indexStoreId: Long): Boolean {
        DebugLog.logInfo(TAG, "JS调用了打开App单品牌详情页 :indexStoreId：$indexStoreId")
        return if (indexStoreId > 0L) {
            if (mActivity != null) {
                mActivity!!.runOnUiThread { postOpenSingleBrandPage(this, indexStoreId) }
            }
            true
        } else {
            false
        }
    }

    @JavascriptInterface
    fun openProductFree(productId: Long, promotionFlag: String, promotionType: String): Boolean {
        DebugLog.logInfo(TAG, "JS调用了去免单商品  productId:$productId" + "  promotionFlag" + promotionFlag + "  promotionType" + promotionType)
        if (mActivity != null) {
            mActivity!!.runOnUiThread { postOpenProductFree(this, productId, promotionFlag, promotionType) }
        }
        return true
    }

    @JavascriptInterface
    fun goAEStrore(storeUrl : String, storeId : Long, promotionFlag : String? = "", promotionType : String? = ""): Boolean {
        DebugLog.logInfo(TAG, "JS调用直接跳转速卖通店铺 :storeId" + storeId +" :storeUrl" + storeUrl)
        return if (!TextUtils.isEmpty(storeUrl) && storeId > 0) {
            if (mActivity != null) {
                mActivity!!.runOnUiThread {
                    AEGoActivity.start(mActivity!!, storeUrl, storeId, promotionFlag ?: "", promotionType ?: "", true)
                }
            }
            true
        } else {
            false
        }
    }

    @JavascriptInterface
    fun payBankCardInput(): Boolean {
        DebugLog.logInfo(TAG, "JS调用了bankCardNoInput")
        if (mActivity != null) {
            mActivity!!.runOnUiThread {
                EventBus.getDefault().post(IntObjectTag2(ETag8000Self.ORDER_CLOSE_H5_CAN_LOADING, null))
            }
        }
        return true
    }
}
