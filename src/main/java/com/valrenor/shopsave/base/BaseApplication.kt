/*
 * Sets up the application process through two hooks of the base application class. onBaseInit
 * records the running instance and, on first use, stores the device language. onMainProcessStart
 * then creates notification channels, installs a crash handler chained to the previous one, and
 * copies cached attribution values from preferences into AppRuntimeCache. It also configures
 * refresh-layout defaults, starts the Facebook, AppMetrica, Kochava and Crashlytics SDKs, and logs
 * foreground and background switches. The attributionEnabled flag links the two hooks: onBaseInit
 * sets it, and the Kochava setup reads it.
 */
package com.valrenor.shopsave.base

import com.valrenor.shopsave.APPMETRICA_API_KEY
import com.valrenor.shopsave.NOTIFITION_DEFAULT
import com.valrenor.shopsave.NOTIFITION_HIGH
import com.valrenor.shopsave.NOTIFITION_LOW
import analytics.EventLogger
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import adapter.base.CallbackDispatcher
import callback.CrashCallback
import adapter.base.FcmTokenCallback
import adapter.base.RandomStateProvider
import callback.RefreshHeaderCreator
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Language
import com.valrenor.shopsave.utils.others.old.base.CommonApplication
import com.google.gson.reflect.TypeToken
import com.kochava.base.Tracker
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import app.config.AppRuntimeCache
import crash.FormatHelper
import file.FileUtil
import com.facebook.FacebookSdk
import app.util.ForegroundState
import app.util.ForegroundTracker
import app.log.DebugLog
import app.network.GsonProvider
import unnamed.SharedPrefsUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valrenor.shopsave.utils.view.rv.refresh.XFooter
import java.io.File
import java.util.Locale

class BaseApplication : CommonApplication() {
    companion object {
        /** The running application, set as the process starts (onBaseInit). */
        lateinit var INSTANCE: BaseApplication
    }
    /**
     * Starts as true and is replaced in onBaseInit by the first-use flag. If that hook has not
     * run, Kochava still gets the attribution listener.
     */
    private var attributionEnabled = true

    override fun onBaseInit() {
        INSTANCE = this
        DebugLog.loggingEnabled = false
        // The language is saved only on first use, so a language chosen later is not overwritten
        // on restart. For example, a default locale language of "en" is stored as Language(code =
        // "en").
        attributionEnabled = SharedPrefsUtil.getIsFirstUse(this)
        if (attributionEnabled) {
            val language = Locale.getDefault().language
            var curLanguage = language.lowercase()
            val local = Language(code = curLanguage)
            SharedPrefsUtil.setLanguage(this, local)
        }
    }
    override fun onMainProcessStart() {
        // Notification channels exist only from API 26, so older devices skip this step.
        // createNotificationChannel2 depends on this guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建渠道
            createNotificationChannel2(NOTIFITION_HIGH, "important", NotificationManager.IMPORTANCE_HIGH)
            createNotificationChannel2(NOTIFITION_DEFAULT, "default", NotificationManager.IMPORTANCE_DEFAULT)
            createNotificationChannel2(NOTIFITION_LOW, "others", NotificationManager.IMPORTANCE_LOW)
        }
        // 注册全局崩溃处理器
        if (FormatHelper.instance == null) {
            // An existing handler instance is reused, so running this hook again configures the
            // same object.
            FormatHelper.instance = FormatHelper()
        }
        val crashHandler = FormatHelper.instance!!
        val logPath = FileUtil.getDir(this, "Log")
        val message = getString(R.string.no_net_fun_1)
        crashHandler.debugMode = false
        crashHandler.callback = CrashCallback
        // The log directory is set only when FileUtil returns a non-empty name. For example, "Log"
        // under "/storage/emulated/0" gives "/storage/emulated/0/Log/".
        if (!TextUtils.isEmpty(logPath)) {
            FormatHelper.logDir = "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}$logPath${File.separator}"
        }
        if (!TextUtils.isEmpty(message)) {
            crashHandler.message = message
        }
        crashHandler.context = this
        // The handler that was installed before is stored before the replacement on the next line,
        // so it stays reachable through defaultHandler.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        AppRuntimeCache.getInstance().apply {
            czwAc = SharedPrefsUtil.getString(this@BaseApplication, "25SS_czw_ac")
            czwUr = SharedPrefsUtil.getString(this@BaseApplication, "24SS_czw_ur")
            // initPrefs runs before each prefs!! read. The !! throws if prefs is still null
            // afterwards.
            SharedPrefsUtil.initPrefs(this@BaseApplication)
            adid = SharedPrefsUtil.prefs!!.getString("12google_adid", "") as String
            SharedPrefsUtil.initPrefs(this@BaseApplication)
            val timeUtmInfo = SharedPrefsUtil.prefs!!.getString("14utm_time", "") as String
            // An empty stored string leaves utmTimeParams null instead of being parsed. Its map
            // values are typed Any, while utmParams below holds string values.
            utmTimeParams = if (!TextUtils.isEmpty(timeUtmInfo)) {
                GsonProvider.INSTANCE.fromJson(timeUtmInfo, object : TypeToken<Map<String, Any>>() {}.type)
            } else {
                null
            }
            SharedPrefsUtil.initPrefs(this@BaseApplication)
            val installUtm = SharedPrefsUtil.prefs!!.getString("16install_utm", "") as String
            utmParams = if (!TextUtils.isEmpty(installUtm)) {
                GsonProvider.INSTANCE.fromJson(installUtm, object : TypeToken<Map<String?, String?>>() {}.type)
            } else {
                null
            }
        }
        //SmartRefreshLayout 框架的一个资源邦定的操作
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> XFooter(context) }
        // The initializer is a no-op, so layouts keep their own defaults beyond the header and
        // footer set above.
        SmartRefreshLayout.setDefaultRefreshInitializer { _, _ -> }
        // 写入设置项：已初始化则直接缓存，否则先初始化
        FacebookSdk.setAutoInitEnabled(true)
        // Initialization happens right after auto-init is enabled. The debug, event-logging and
        // advertiser-ID settings follow it.
        FacebookSdk.fullyInitialize()
        FacebookSdk.setIsDebugEnabled(false)
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        FacebookSdk.setAdvertiserIDCollectionEnabled(false)
        val config = YandexMetricaConfig.newConfigBuilder(APPMETRICA_API_KEY).build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)
        // Both branches use the same GUID, identity link and log level. Only the first-use branch
        // adds CallbackDispatcher as the attribution update listener.
        if (attributionEnabled) {
            Tracker.configure(Tracker.Configuration(this).setAppGuid("YOUR_KOCHAVA_APP_GUID")
                .setIdentityLink(Tracker.IdentityLink().add("appDeviceId", AppRuntimeCache.getInstance().getAndroidId(this)))
                .setLogLevel(0)
                .setAttributionUpdateListener(CallbackDispatcher(this)))
        } else {
            Tracker.configure(Tracker.Configuration(this).setAppGuid("YOUR_KOCHAVA_APP_GUID")
                .setIdentityLink(Tracker.IdentityLink().add("appDeviceId", AppRuntimeCache.getInstance().getAndroidId(this)))
                .setLogLevel(0))
        }
        // 开启崩溃数据收集，并同步收集任务的状态
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // 进入前后台事件的处理
        val foregroundListener = object : ForegroundState.ForegroundListener {
            override fun onForegroundChanged(foreground: Boolean) {
                // true logs "app_back_2_front" and false logs "app_front_2_back", both through the
                // shared EventLogger instance.
                if (foreground) {
                    EventLogger.instance.logEvent(this@BaseApplication, "app_back_2_front")
                } else {
                    EventLogger.instance.logEvent(this@BaseApplication, "app_front_2_back")
                }
            }
        }
        // The tracker is registered for every activity's lifecycle callbacks, and it reports
        // changes to the listener above.
        registerActivityLifecycleCallbacks(ForegroundTracker(foregroundListener))
    }

    // 评级 通知渠道
    fun createNotificationChannel2(
        id: String,
        name: String,
        importance: Int
    ) {
        // 创建NotificationChannel对象
        val notificationChannel = NotificationChannel(id, name, importance)
        // 获取NotificationManager对象，并调用createNotificationChannel方法
        val manager = getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // If a channel with this id already exists, Android keeps its original importance. Passing
        // a different importance later does not change an installed channel.
        manager.createNotificationChannel(notificationChannel)
    }
}
