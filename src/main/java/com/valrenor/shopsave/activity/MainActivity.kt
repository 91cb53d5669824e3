/*
 * Hosts the app's main screen: a four-page ViewPager driven by a custom bottom tab bar, plus an
 * optional centre card taken from home data. It routes a launch by its "type" extra or its URI. It
 * runs delayed startup jobs on one main-thread Handler: third-party SDK setup, first-install link
 * lookups, and retry uploads that repeat. The BaseActivity hooks share state. initListener fills
 * tabList, which selectTab indexes at 1 to 3. onDataLoaded attaches the pager adapter and posts
 * the jobs that onDestroy removes. Integer-coded EventBus events from elsewhere switch tabs,
 * update the cart red dot, toggle the bottom bar and submit device tokens.
 */
package com.valrenor.shopsave.activity

import analytics.FirebaseAnalyticsHelper
import analytics.EventLogger
import analytics.EventRetryUploader
import analytics.ExposureReporter
import analytics.SaveResourceLogRequest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import applink.DeferredAppLinkHandler
import app.config.AppRuntimeCache
import app.config.HomeDataCache
import app.config.LoginBannerCallback
import app.shop.user.DeviceTokenPresenter
import app.shop.user.DeviceTokenView
import app.shop.user.HomePageRequest
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.alibaba.fastjson.JSONObject
import com.android.installreferrer.api.InstallReferrerClient
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.activity.home.ShowHomeAdActivity
import com.valrenor.shopsave.activity.home.ShowHomeCouponActivity
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.activity.mine.setting.SettingActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.util.TabBean
import com.valrenor.shopsave.bean.util.home_pop_ups
import com.facebook.applinks.AppLinkData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.FirebasePerformance
import com.huawei.hms.push.HmsMessaging
import com.kochava.base.Tracker
import com.yandex.metrica.YandexMetrica
import deeplink.DeepLinkHelper
import deeplink.DynamicLinkCallback
import io.reactivex.Observable
import app.event.IntObjectPairTag2
import app.event.IntObjectTag
import app.event.IntObjectTag2
import app.event.IntTag
import app.intl.HuaweiPushTokenObserver
import app.intl.JumpHelper
import app.intl.OnSingleClickListener
import app.intl.PushRetryCallback
import java.io.Serializable
import java.util.Locale
import kotlinx.android.synthetic.main.activity_main.*
import app.log.DebugLog
import app.activity.stack.ActivityStack
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import app.network.GsonProvider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import presenter.CartShoppingsCallback
import presenter.CartCountView
import presenter.PresenterContext
import presenter.HomeModelPresenter
import presenter.HomeView
import pub.devrel.easypermissions.EasyPermissions
import app.debug.FloatWindowManager
import adapter.base.RandomStateProvider
import adapter.base.FcmTokenCallback
import adapter.base.CallbackDispatcher
import app.cart2.CartFragment
import app.cart2.HomeCategoryFragment
import unnamed.SharedPrefsUtil
import app.home.HomeTabFragment
import app.home.MineFragment
import app.oss.AppMetricaIdListener
import app.oss.GoogleAdIdObserver
import app.oss.InstallReferrerHandler
import app.oss.OssConfig
import app.oss.DeferredDeeplinkHandler
import androidx.core.content.ContextCompat
import app.common.CommonUtils
import com.valrenor.shopsave.utils.help.isLogin
import com.valrenor.shopsave.utils.help.setRedDot
import androidx.fragment.app.FragmentPagerAdapter
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the view for three presenters: device-token submission, home models and cart count. Each
 * presenter is built with this activity as both its context and its callback.
 */
class MainActivity : BaseActivity(), OnSingleClickListener,
    EasyPermissions.PermissionCallbacks, DeviceTokenView, HomeView, CartCountView {

    companion object {
        /**
         * Builds the launch intent; type and adData are always put as extras and read back in
         * initListener. Types 0 and 1 set the flags to exactly SINGLE_TOP when a MainActivity is
         * already on the ActivityStack, so an existing top instance gets onNewIntent instead.
         * Types 3, 4 and 5 clear HomeDataCache and start a fresh task, clearing every activity
         * above. Any other type adds no flags.
         */
        fun start(context: Context, type: Int = 0, adData: String = "") {
            val intent = Intent(context, MainActivity::class.java)
            when (type) {
                0, 1 -> {
                    var exists = false
                    for (activity in ActivityStack.getInstance().activities) {
                        if (activity.javaClass.name == MainActivity::class.java.name) {
                            DebugLog.logError("AppManager", "" + MainActivity::class.java.name)
                            exists = true
                            break
                        }
                    }
                    if (exists) {
                        // Assignment, not addFlags, so this replaces any flags set earlier on this
                        // intent.
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                }
                3, 4, 5 -> {
                    HomeDataCache.getInstance().clear(context)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            }
            intent.putExtra("type", type)
            intent.putExtra("adData", adData)
            context.startActivity(intent)
        }
    }

    /**
     * Read from the "type" extra only when the launch intent has no data URI, so deep-link
     * launches keep 0. The landing-page check in initListener depends on this.
     */
    var launchType = 0

    /**
     * Remembers whether the first tab last showed home (0) or search (1), so updateTab1State(3)
     * can restore it.
     */
    var currentTab = 0

    /**
     * Its context is used in onDataLoaded to request the cart count; the result comes back through
     * onCartShoppings.
     */
    val cartPresenter = PresenterContext(this, this)

    /**
     * Main-looper Handler that every delayed job in this activity is posted to; onDestroy clears
     * it.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Posted 5 s after onDataLoaded and again 2 s after an IntTag 7001 event, so it can run more
     * than once per activity. It ends by requesting home models of type 5, whose result reaches
     * onHomeModels as the pop-up branch.
     */
    val registerThirdPartyTask: () -> Unit = {
        DebugLog.logInfo(logTag, "start registering third party tools")

        //注册fcm
        FirebaseMessaging.getInstance().token.addOnCompleteListener(FcmTokenCallback.INSTANCE)
        val brand = Build.BRAND.trim().lowercase(Locale.ROOT)
        if (brand == "" || brand == "honor") {
            // Runs only for an empty or "honor" brand string. The Huawei token is then fetched on
            // an io thread and delivered to HuaweiPushTokenObserver on the main thread.
            HmsMessaging.getInstance(this).turnOffPush()
            // io线程获取华为token，主线程回调
            Observable.create(CallbackDispatcher(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HuaweiPushTokenObserver())
        }

        //注册fcm分析
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val country = AppRuntimeCache.getInstance().getRequestParameter(this).country
        firebaseAnalytics.setUserProperty("country", country)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        if (TextUtils.isEmpty(userInfo.token)) {
            // An empty token counts as logged out, so analytics and Crashlytics share the fixed id
            // "unknow" instead of a user id.
            firebaseAnalytics.setUserId("unknow")
            FirebaseCrashlytics.getInstance().setUserId("unknow")
        } else {
            firebaseAnalytics.setUserId(userInfo.userId)
            FirebaseCrashlytics.getInstance().setUserId(userInfo.userId)
        }

        val cachedUser = AppRuntimeCache.getInstance().getUserInfo(this)
        val requestParameter = AppRuntimeCache.getInstance().getRequestParameter(this)
        val trace = FirebasePerformance.getInstance().newTrace("trace_app_info")
        trace.putAttribute("country", requestParameter.country)
        trace.putAttribute("lang", requestParameter.lang)
        trace.putAttribute("currency", requestParameter.currency)
        trace.putAttribute("vipId", "${cachedUser.vipId}")
        trace.putAttribute("userId", cachedUser.userId)

        // io线程获取Google广告Id，主线程回调
        Observable.create(DynamicLinkCallback(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(GoogleAdIdObserver(this))

        // 未登录时缓存注册登录页banner
        val homeDataCache = HomeDataCache.getInstance()
        if (homeDataCache.loginBanner == null) {
            // The register/login banner is fetched only when none is cached and the user is logged
            // out. A logged-in user just gets a log line.
            if (isLogin(this)) {
                DebugLog.logInfo(
                    "API\u6570\u636e\u7f13\u5b58 HomeDataCache",
                    "\u5df2\u767b\u5f55\uff0c\u4e0d\u7f13\u5b58\u6ce8\u518c\u767b\u5f55\u9875banner"
                )
            } else {
                // Requests the home list with regionType 18; HomePageRequest hands the result to
                // LoginBannerCallback, which holds the cache instance.
                val listener = LoginBannerCallback(homeDataCache)
                val map = LinkedHashMap<String, Any>()
                map["regionType"] = 18
                ApiServiceFactory.getService(this)
                    .getHomeList(CommonUtils.appendQueryParams(this, "homePage/getModelVo_V2_0", map))
                    .compose(LifecycleBinder(this))
                    .subscribe(HomePageRequest(listener, this))
            }
        }
        homePresenter.getHomeModels(5)
    }

    /**
     * Posted 2 s after onDataLoaded. The first-use flag is cleared before any lookup starts, so
     * the deferred app-link, AppMetrica, Dynamic Links and install-referrer queries are tried once
     * per install even if they fail. Later launches only record a first open.
     */
    val firstUseTask: () -> Unit = {
        if (SharedPrefsUtil.getIsFirstUse(this)) {
            SharedPrefsUtil.put(this, "8is_first_use", false)
            AppLinkData.fetchDeferredAppLinkData(this, DeferredAppLinkHandler(this))
            YandexMetrica.requestDeferredDeeplink(DeferredDeeplinkHandler(this))
            FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(DynamicLinkCallback(this))
                .addOnFailureListener(RandomStateProvider.INSTANCE)

            // A process-wide flag that is switched off before the request, so the AppMetrica
            // device id is requested at most once while it stays false.
            if (OssConfig.appMetricaIdRequestAllowed) {
                OssConfig.appMetricaIdRequestAllowed = false
                YandexMetrica.requestAppMetricaDeviceID(AppMetricaIdListener(this))
            }

            val deviceId = Tracker.getDeviceId()
            DebugLog.logInfo("ThirdDataObtain", "kochavaDeviceId:" + deviceId + "}")
            // The Kochava device id is stored under its preference key together with the other
            // first-install data.
            SharedPrefsUtil.put(this, "23kochava_deviceid", deviceId)

            //获取gp的referrer
            val client = InstallReferrerClient.newBuilder(this).build()
            // The client is passed to its own handler, which receives the connection result.
            client.startConnection(InstallReferrerHandler(client, this))
        } else {
            DeepLinkHelper.recordFirstOpen(this)
        }
    }

    //补充上传
    val repostTask: Runnable = object : Runnable {
        // First runs 3 s after onDataLoaded, then every 200 000 ms (200 s). Each run resubmits
        // stored push callbacks and stored events as two independent list uploads. An empty push
        // list is recorded through FloatWindowManager; an empty event list is skipped silently.
        override fun run() {
            val activity = this@MainActivity
            //补充上报push
            val list = SharedPrefsUtil.getPushRetryList(activity)
            if (list.isNullOrEmpty()) {
                FloatWindowManager.recordInfo(activity, "\u8865\u5145\u4e0a\u62a5push\u6570\u636e\u4e3anull", 1, "PushHelp")
            } else {
                // Logs how many push records are being resent before the upload; PushRetryCallback
                // receives the same list.
                FirebaseAnalyticsHelper.instance.logEvent(activity, "ss_push_repost", mapOf("size" to list.size))
                ApiServiceFactory.getService(activity)
                    .postMessageCallBackByList(mutableMapOf("list" to list))
                    .compose(LifecycleBinder(activity))
                    .subscribe(PushRetryCallback(activity, list))
            }
            //补充上报事件
            val eventLogger = EventLogger.instance
            // The event retry list is read separately from the push list, so one being empty does
            // not block the other.
            val eventList = SharedPrefsUtil.getEventRetryList(activity)
            if (!eventList.isNullOrEmpty()) {
                DebugLog.logInfo("EventHelp", "\u8865\u5145\u4e0a\u62a5\u4e8b\u4ef6\u6570\u636e" + eventList.size)
                ApiServiceFactory.getService(activity)
                    .postSaveActionByList(mutableMapOf("list" to eventList))
                    .compose(LifecycleBinder(activity))
                    .subscribe(EventRetryUploader(activity, eventLogger))
            }
            // Reschedules itself on every run whatever the uploads return; only removeCallbacks in
            // onDestroy stops the cycle.
            mainHandler.postDelayed(this, 200000L)
        }
    }

    /**
     * Its next run is scheduled through its own upload callback, not by the Handler loop that
     * repeats repostTask.
     */
    val exposureTask = ExposureTask()

    val tabList: MutableList<TabBean> = ArrayList()

    val pushPresenter = DeviceTokenPresenter(this, this)

    val homePresenter = HomeModelPresenter(this, this)

    /**
     * Only cleared on the first onResume; no other code here reads it.
     */
    var isFirstResume = true

    /**
     * Registers for EventBus here; the matching unregister is in onDestroy. The four tab
     * containers all route to onSingleClick.
     */
    override fun onViewReady() {
        // 注册 EventBus
        EventBus.getDefault().register(this)
        ll_tab_1.setOnClickListener(this)
        ll_tab_2.setOnClickListener(this)
        ll_tab_3.setOnClickListener(this)
        ll_tab_4.setOnClickListener(this)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                i: Int,
                v: Float,
                i1: Int
            ) {
            }
            override fun onPageSelected(position: Int) {
                // Naming is inverted: false means show. Every page except the cart shows the
                // bottom bar, and the cart page keeps whatever state the last 8012 event set.
                if (position != 2) setBottomNavVisible(false)
            }
            override fun onPageScrollStateChanged(p0: Int) {}
        })
    }

    /**
     * An offscreen limit of 5 covers all 4 pages, so every page fragment stays attached once
     * created. A cached homeBean is replayed straight into onHomeModels as model type 24;
     * otherwise it is requested.
     */
    override fun onDataLoaded() {
        vp.setOffscreenPageLimit(5)
        vp.setPageTransformer(false, null)
        vp.adapter = HomePagerAdapter(getSupportFragmentManager())
        // Hidden until a model-24 result contains a "bottomMiddle" entry.
        ll_center.visibility = View.GONE
        val homeBean = HomeDataCache.getInstance().homeBean
        DebugLog.logInfo(logTag, "" + homeBean)
        if (homeBean == null) {
            homePresenter.getHomeModels(24)
        } else {
            onHomeModels(mutableListOf(homeBean), 24, true)
        }

        // 获取购物车数量
        val context = cartPresenter.context
        ApiServiceFactory.getService(context)
            .getCountValue(CommonUtils.appendQueryParams(context, "AppInfo/cart/shoppings"))
            .compose(LifecycleBinder(context))
            .subscribe(CartShoppingsCallback(cartPresenter, context))

        // Start delays: first-use lookups 2 s, retry uploads 3 s, third-party setup 5 s, exposure
        // upload 10 s.
        mainHandler.postDelayed(registerThirdPartyTask, 5000L)
        mainHandler.postDelayed(firstUseTask, 2000L)
        mainHandler.postDelayed(repostTask, 3000L)
        mainHandler.postDelayed(exposureTask, 10000L)
        // Clears the cart badge until CartShoppingsCallback delivers a count.
        setRedDot(tv_red_dot_main, 0)

        try {
            // The resource-id TaskDescription constructor is API 28+, hence the P check. Failures
            // are caught and logged only when DebugLog logging is on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val taskDescription = ActivityManager.TaskDescription(
                    getString(R.string.app_name),
                    R.mipmap.app_logo_icon,
                    0
                )
                setTaskDescription(taskDescription)
            }
        } catch (e: Exception) {
            if (DebugLog.loggingEnabled) {
                Log.e(logTag, "", e)
            }
        }
    }

    /**
     * A permanent denial shows a dialog whose positive action opens this app's system settings
     * page and whose negative action shows the blocked toast. Any other denial just shows the
     * toast.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showAlertDialog(
                getString(R.string.permissions_denied_hint),
                getString(R.string.permission_request_tips),
                getString(R.string.to_set),
                getString(R.string.processing_failed),
                { _, _ ->
                    val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    settingsIntent.data = Uri.fromParts("package", packageName, null)
                    startActivity(settingsIntent)
                },
                { _, _ -> showToast(getString(R.string.blocked)) }, false
            )
        } else {
            DebugLog.logError(logTag, "\u672a\u83b7\u53d6\u5230\u6743\u9650 onPermissionsDenied")
            showToast(getString(R.string.blocked))
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * A launch intent with a data URI skips type routing entirely and goes to handleDeepLink.
     * Otherwise type 0 follows the Jump parsed from adData, 1 opens login, 4 opens the cached
     * activity link, 5 opens settings, and other types do nothing here.
     */
    override fun initListener() {
        if (intent.data == null) {
            launchType = intent.getIntExtra("type", 0)
            when (launchType) {
                0 -> {
                    try {
                        val stringExtra = intent.getStringExtra("adData")
                        DebugLog.logInfo(logTag, "" + stringExtra)
                        // A parse or jump failure is caught and logged, so a bad adData string
                        // leaves the user on the main screen.
                        val jump = GsonProvider.INSTANCE.fromJson(stringExtra, Jump::class.java)
                        JumpHelper.jump(jump, this)
                    } catch (e: Exception) {
                        DebugLog.logError(logTag, "" + e.message)
                    }
                }
                1 -> {
                    val loginIntent = Intent(this, LoginActivity::class.java)
                    loginIntent.putExtra("type", 0)
                    startActivity(loginIntent)
                }
                4 -> {
                    val link = AppRuntimeCache.getInstance().link
                    if (!TextUtils.isEmpty(link)) {
                        // The link is captured before updateLink is called, so the H5 screen still
                        // gets the value that was cached.
                        AppRuntimeCache.getInstance().updateLink()
                        val h5Intent = Intent(this, ShowH5Activity::class.java)
                        h5Intent.putExtra("title", "")
                        h5Intent.putExtra("link", link)
                        h5Intent.putExtra("shareLink", link)
                        h5Intent.putExtra("content", "")
                        h5Intent.putExtra("canShare", false)
                        h5Intent.putExtra("transferField", null as Serializable?)
                        h5Intent.putExtra("activityNeedStartMain", false)
                        h5Intent.putExtra("regionType", 0)
                        startActivity(h5Intent)
                    }
                }
                5 -> {
                    startActivity(Intent(this, SettingActivity::class.java))
                }
            }
        } else {
            handleDeepLink(intent)
        }

        //活动落地页
        if (launchType != 4) {
            val link = AppRuntimeCache.getInstance().link
            if (!TextUtils.isEmpty(link)) {
                AppRuntimeCache.getInstance().updateLink()
                val h5Intent = Intent(this, ShowH5Activity::class.java)
                h5Intent.putExtra("title", "")
                h5Intent.putExtra("link", link)
                h5Intent.putExtra("shareLink", link)
                h5Intent.putExtra("content", "")
                h5Intent.putExtra("canShare", false)
                h5Intent.putExtra("transferField", null as Serializable?)
                h5Intent.putExtra("activityNeedStartMain", false)
                h5Intent.putExtra("regionType", 0)
                startActivity(h5Intent)
            }
        }
        //添加首页选项卡
        tabList.add(TabBean(getString(R.string.home), R.drawable.home, R.drawable.home_depressed, R.color.primary, R.color.text_grey))
        tabList.add(TabBean(getString(R.string.category), R.drawable.category, R.drawable.category_depressed, R.color.primary, R.color.text_grey))
        tabList.add(TabBean(getString(R.string.cart), R.drawable.cart, R.drawable.cart_depressed, R.color.primary, R.color.text_grey))
        tabList.add(TabBean(getString(R.string.mine), R.drawable.mine, R.drawable.mine_depressed, R.color.primary, R.color.text_grey))
    }

    /**
     * Device-token submit result is only logged.
     */
    override fun onTokenSubmitted(json: String?) {
        DebugLog.logInfo(logTag, "")
    }

    override fun initData() {
        setContentView(R.layout.activity_main)
    }

    /**
     * Ignores the given state and always asks the base class to check with
     * ACTIVITY_NEED_USER_INFO.
     */
    override fun checkLoginState(state: Int) {
        super.checkLoginState(ACTIVITY_NEED_USER_INFO)
    }

    /**
     * 底部导航栏显示或隐藏
     * @param hide 是否隐藏底部导航栏
     */
    fun setBottomNavVisible(hide: Boolean) {
        val headerHeight = AppRuntimeCache.getInstance().getPixelsForDp(this, 47f)
        val params = vp.layoutParams as ViewGroup.MarginLayoutParams
        if (hide) {
            ll_bottom_navigation.visibility = View.GONE
            params.setMargins(0, 0, 0, 0)
        } else {
            ll_bottom_navigation.visibility = View.VISIBLE
            params.setMargins(0, 0, 0, headerHeight)
        }
        // Reassigning layoutParams makes the changed margins take effect.
        vp.layoutParams = params
    }

    /**
     * Handles only a URI: a null intent or one without data produces an empty map. Ad statistics
     * are reported with id 0L only when UTM parsing returns entries.
     */
    fun handleDeepLink(intent: Intent?) {
        if (intent == null) return
        val uri = intent.data
        var utmParams: Map<String, Any> = LinkedHashMap()
        if (uri != null) {
            val uriStr = uri.toString()
            DebugLog.logInfo(logTag, "" + uriStr)
            DebugLog.logInfo(logTag, "scheme: ${uri.scheme}")
            DebugLog.logInfo(logTag, "host: ${uri.host}")
            DebugLog.logInfo(logTag, "path: ${uri.path}")
            // 解析utm参数
            utmParams = DeepLinkHelper.parseUtmParams(this, uri)
        }
        if (utmParams.isNotEmpty()) {
            DeepLinkHelper.reportAdStatistics(this, 0L, utmParams)
        }
    }

    /**
     * 第一个tab的状态：0首页，1搜索，2未选中，3恢复上次的首页/搜索状态
     */
    fun updateTab1State(_type: Int) {
        // Example: search mode 1 is stored; selecting the cart calls 2, which greys the tab and
        // leaves currentTab at 1. Returning to tab 0 calls 3, which becomes 1 again and shows the
        // search icon. Values outside 0 to 3 change nothing.
        var type = _type
        if (type == 0 || type == 1) {
            currentTab = type
        }

        if (type == 3) {
            type = currentTab
        }

        when (type) {
            0 -> {
                iv_tab_1.setImageResource(R.drawable.home)
                tv_tab_1.setTextColor(ContextCompat.getColor(this, R.color.primary))
                tv_tab_1.text = getString(R.string.home)
            }
            1 -> {
                iv_tab_1.setImageResource(R.drawable.home_search_small_icon)
                tv_tab_1.setTextColor(ContextCompat.getColor(this, R.color.primary))
                tv_tab_1.text = getString(R.string.search_title)
            }
            2 -> {
                iv_tab_1.setImageResource(R.drawable.home_depressed)
                tv_tab_1.setTextColor(ContextCompat.getColor(this, R.color.text_grey))//复原颜色
                tv_tab_1.text = getString(R.string.home)//复原标题
            }
        }
    }

    /**
     * 选择tab
     * @param position Int tab位置
     */
    fun selectTab(position: Int) {

        // Tapping the tab already shown does nothing, except tab 0, which is always handled so a
        // repeat tap can be forwarded.
        if (position != 0 && vp.getCurrentItem() == position) {
            return
        }

        when (position) {
            0 -> {
                // On a repeat tap of home, posts IntObjectTag2 7400 for other subscribers instead
                // of changing state here. Coming from another tab restores the stored home/search
                // look.
                if (vp.getCurrentItem() == 0) {
                    EventBus.getDefault().post(IntObjectTag2(7400, 0))
                } else {
                    updateTab1State(3)
                }

                updateTabItem(iv_tab_2, tv_tab_2, tabList[1], false)
                updateTabItem(iv_tab_3, tv_tab_3, tabList[2], false)
                updateTabItem(iv_tab_4, tv_tab_4, tabList[3], false)
            }
            1 -> {
                updateTab1State(2)
                updateTabItem(iv_tab_2, tv_tab_2, tabList[1], true)
                updateTabItem(iv_tab_3, tv_tab_3, tabList[2], false)
                updateTabItem(iv_tab_4, tv_tab_4, tabList[3], false)
            }
            2 -> {
                updateTab1State(2)
                updateTabItem(iv_tab_2, tv_tab_2, tabList[1], false)
                updateTabItem(iv_tab_3, tv_tab_3, tabList[2], true)
                updateTabItem(iv_tab_4, tv_tab_4, tabList[3], false)
            }
            3 -> {
                updateTab1State(2)
                updateTabItem(iv_tab_2, tv_tab_2, tabList[1], false)
                updateTabItem(iv_tab_3, tv_tab_3, tabList[2], false)
                updateTabItem(iv_tab_4, tv_tab_4, tabList[3], true)
            }
        }

        // Switches without animation and logs tabType as position + 1 (home 1, category 2, cart 3,
        // mine 4) only on a real page change.
        if (vp.getCurrentItem() != position) {
            vp.setCurrentItem(position, false)
            //tab埋点：tabType 1首页；2分类；3购物车；4我的
            EventLogger.instance.logEvent(this, "home_tab", mapOf("tabType" to position + 1))
        }
    }

    override fun eventBaseBusResult(eTag: IntTag) {
        super.eventBaseBusResult(eTag)
        // Event 7001 schedules third-party registration again after 2 s, on top of the run posted
        // in onDataLoaded.
        if (eTag.value == 7001) {
            mainHandler.postDelayed(registerThirdPartyTask, 2000L)
        }
    }

    /**
     * tab图标和文字颜色
     * @param iv ImageView
     * @param tv TextView
     * @param bean TabBean
     * @param isSelect Boolean 是否选中
     */
    fun updateTabItem(iv: ImageView, tv: TextView, bean: TabBean, isSelect: Boolean) {
        // Picks the icon and colour resource from the TabBean by selection state; only these two
        // properties change, never the label.
        iv.setImageResource(if (isSelect) bean.iconSelect else bean.iconUnSelect)
        tv.setTextColor(ContextCompat.getColor(this, if (isSelect) bean.textSelectColor else bean.textUnSelectColor))
    }

    /**
     * Shares the IntObjectTag2 type with eventBusResultMessage, so both receive every such event
     * and each filters by value. 7402 with a non-Int payload is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectTag2) {
        if (eTag.value == 7402) {
            val payload = eTag.payload
            if (payload is Int) {
                updateTab1State(payload)
            }
        }
    }

    /**
     * The sticky event is removed at once so it is not redelivered on the next registration. The
     * tab from the Int payload is selected, then every other activity on the ActivityStack is
     * finished, leaving this screen on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    fun eventBusResult2(eTag: IntObjectTag) {
        if (eTag.value == 7100) {
            EventBus.getDefault().removeStickyEvent(eTag)
            selectTab(eTag.payload as Int)

            ActivityStack.getInstance().activities.forEach { activity ->
                if (activity.javaClass.name != MainActivity::class.java.name) {
                    activity.finish()
                }
            }
        }
    }

    /**
     * Runs on a background thread. Event 7300 carries two strings that are passed as-is to the
     * device-token presenter.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun eventBusResultPush(eTag: IntObjectPairTag2) {
        if (eTag.value == 7300) {
            pushPresenter.updateDeviceToken(eTag.first as String, eTag.second as String)
        }
    }

    override fun onCartShoppings(cartCount: Int?) {
        // A null count shows as 0 on the badge.
        setRedDot(tv_red_dot_main, cartCount ?: 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResultMessage(eTag: IntObjectTag2) {
        // 8006 sets the cart badge from an Int payload; 8012 toggles the bottom bar from a
        // Boolean, where true hides it.
        when (eTag.value) {
            8006 -> {
                val cartCount = eTag.payload as Int
                setRedDot(tv_red_dot_main, cartCount)
            }
            8012 -> {
                val hideBottomNav = eTag.payload as Boolean
                DebugLog.logInfo(logTag, "\u662f\u5426\u9690\u85cf\u5927\u5bfc\u822a:$hideBottomNav")
                setBottomNavVisible(hideBottomNav)
            }
        }
    }

    /**
     * Matches the clicked view by identity against the four tab containers.
     */
    override fun onSingleClick(v: View) {
        when {
            v === ll_tab_1 -> selectTab(0)
            v === ll_tab_2 -> selectTab(1)
            v === ll_tab_3 -> selectTab(2)
            v === ll_tab_4 -> selectTab(3)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mainHandler.removeCallbacks(registerThirdPartyTask)
        mainHandler.removeCallbacks(firstUseTask)
        mainHandler.removeCallbacks(repostTask)
        mainHandler.removeCallbacks(exposureTask)
        // Passing null also drops any other posted callbacks and messages, including an
        // ExposureTask posted from its upload callback.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 资源位曝光上报，完成后10秒再次执行
     */
    inner class ExposureTask : Runnable {

        /**
         * Moves every pending exposure event into the uploading list and posts that whole list.
         * When both lists are empty it only schedules the next run in 10 s. Otherwise the next run
         * is scheduled only when SaveResourceLogRequest calls next() on the callback.
         */
        override fun run() {
            val activity = this@MainActivity
            val callback = object : ExposureReporter.NextCallback {
                override fun next() {
                    mainHandler.postDelayed(this@ExposureTask, 10000L)
                }
            }
            val pendingList = ExposureReporter.pendingEvents
            val uploadingList = ExposureReporter.uploadingEvents
            if (pendingList.isNullOrEmpty() && uploadingList.isNullOrEmpty()) {
                callback.next()
                return
            }
            // Events queued during an upload land in pendingList and go out with the following
            // run.
            uploadingList.addAll(pendingList)
            pendingList.clear()
            DebugLog.logInfo(
                "ResourceStatisticsHelp",
                "\u8d44\u6e90\u4f4d\u4e0a\u62a5\u4e8b\u4ef6-------->\u4e0a\u62a5\u4e8b\u4ef6\u6570\u91cf:" + uploadingList.size
            )
            ApiServiceFactory.getService(activity)
                .postSaveResourceLog(mutableMapOf("list" to uploadingList))
                .compose(LifecycleBinder(activity))
                .subscribe(SaveResourceLogRequest(callback, activity))
        }
    }

    /**
     * 使用ViewPager和适配来设置主页
     */
    inner class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Each call builds a new fragment for its page. Category and cart each get an integer
         * "type" argument; the cart also gets a transferField JSON with sourceRegionType 53.
         * Positions beyond 3 fall back to MineFragment.
         */
        override fun getItem(arg0: Int): Fragment {
            var fragment: Fragment
            when (arg0) {
                0 -> {
                    fragment = HomeTabFragment()
                }
                1 -> {
                    fragment = HomeCategoryFragment()
                    val bundle = Bundle().apply {
                        putInt("type", 2021111201)
                    }
                    fragment.arguments = bundle
                }
                2 -> {
                    val json = JSONObject()
                    json.put("sourceRegionType", 53)
                    fragment = CartFragment()
                    val bundle = Bundle().apply {
                        putInt("type", 2022010401)
                        putSerializable("transferField", json)
                    }
                    fragment.arguments = bundle
                }
                3 -> {
                    fragment = MineFragment()
                }
                else -> {
                    fragment = MineFragment()
                }
            }
            return fragment
        }

        /**
         * Must stay equal to the number of tabs in tabList and the positions handled in selectTab.
         */
        override fun getCount(): Int {
            return 4
        }
    }

    /**
     * Back on any page but home returns to the home tab. Back on home, or the Home key, starts the
     * launcher home intent, so this activity is sent to the background instead of finishing. If
     * that start throws, default key handling applies.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vp.currentItem != 0) {
                selectTab(0)
                return true
            }
        }
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                val homeIntent = Intent()
                homeIntent.setAction("android.intent.action.MAIN")
                homeIntent.addCategory("android.intent.category.HOME")
                startActivity(homeIntent)
                return true
            } catch (e: Exception) {
                return super.onKeyDown(keyCode, event)
            }

        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the URI of the new intent is handled; its type and adData extras are not routed
        // again here.
        handleDeepLink(intent)
    }

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    /**
     * 首页模块数据
     */
    override fun onHomeModels(dataList: MutableList<HomeBean>?, modelType: Int, success: Boolean) {
        if (dataList.isNullOrEmpty()) return
        when (modelType) {
            5 -> { // 弹窗
                if (dataList[0].homeModelVo?.modelType == 6) {
                    val data = GsonProvider.INSTANCE.toJson(dataList[0])
                    val couponIntent = Intent(this, ShowHomeCouponActivity::class.java)
                    couponIntent.putExtra("data", data)
                    startActivity(couponIntent)
                    return
                }
                val contentData = dataList[0].homeModelVo?.contentData
                if (contentData.isNullOrEmpty()) return
                val data = contentData[0]
                val contentJson = GsonProvider.INSTANCE.toJson(data)
                val bean = ExposureBean(
                    home_pop_ups,
                    -1,
                    data.id,
                    -1,
                    modelType,
                    dataList[0].homeModelVo?.layoutId ?: -1L,
                    dataList[0].homeModelVo?.modelType ?: -1
                )
                val adIntent = Intent(this, ShowHomeAdActivity::class.java)
                adIntent.putExtra("data", contentJson)
                adIntent.putExtra("exposureBean", bean)
                startActivity(adIntent)
                ExposureReporter.recordExposureEvent(bean)
            }
            24 -> { // 底部中间位置卡片
                val contentData = dataList[0].homeModelVo?.contentData
                if (contentData.isNullOrEmpty()) return
                for (content in contentData) {
                    // Each "bottomMiddle" entry overwrites the image and click target, so the last
                    // match wins. The event value 1 is logged when the card is shown and 2 when it
                    // is tapped.
                    if (content.keysign == "bottomMiddle") {
                        ll_center.visibility = View.VISIBLE
                        // 加载中间图标
                        Glide.with(this).load(content.img).into(iv_center)
                        EventLogger.instance.logEvent(this, "home_icon_center", mapOf("" to 1))
                        iv_center.setSingleClickListener {
                            JumpHelper.jump(content.jump, this)
                            EventLogger.instance.logEvent(this, "home_icon_center", mapOf("" to 2))
                        }
                    }
                }
            }
        }
    }

    /**
     * Loading and error callbacks are left empty; API state shows no UI on this screen.
     */
    override fun onApiResult(apiType: String, isLoading: Boolean) {
    }

    override fun onApiError(apiType: String, code: Int, msg: String) {
    }

    override fun onLoading(apiType: String, isLoading: Boolean) {
    }

    override fun onError(apiType: String, code: Int, msg: String) {
    }

}
