package com.valrenor.shopsave.base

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
import guard.SafeGuard
import app.util.ForegroundState
import app.util.ForegroundTracker
import app.log.DebugLog
import app.network.GsonProvider
import unnamed.SharedPrefsUtil
import reporting.CrashReporter
import sdk.ActivityRefreshListener
import sdk.AppContextHolder
import java.io.File
import java.util.Locale

class BaseApplication : CommonApplication() {
    companion object {
        /** The running application, set as the process starts (onBaseInit). */
        lateinit var INSTANCE: BaseApplication
    }
    private var attributionEnabled = true

    override fun onBaseInit() {
        INSTANCE = this
        DebugLog.loggingEnabled = false
        // Language seeding and the attribution listener both depend on this value, which is true
        // only while isFirstUse reports a first run.
        attributionEnabled = SharedPrefsUtil.isFirstUse(this)
        if (attributionEnabled) {
            // Only the language code is stored, e.g. "en" for an en_US locale; the region is
            // dropped.
            val language = Locale.getDefault().language
            var curLanguage = language.lowercase()
            val local = Language(appLang = curLanguage)
            SharedPrefsUtil.setLanguage(this, local)
        }
    }
    override fun onMainProcessStart() {
        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建渠道
            createNotificationChannel2("notifition_1", "important", NotificationManager.IMPORTANCE_HIGH)
            createNotificationChannel2("notifition_2", "default", NotificationManager.IMPORTANCE_DEFAULT)
            createNotificationChannel2("notifition_3", "others", NotificationManager.IMPORTANCE_LOW)
        }
        // 注册全局崩溃处理器
        if (FormatHelper.instance == null) {
            FormatHelper.instance = FormatHelper()
        }
        val crashHandler = FormatHelper.instance!!
        val logPath = FileUtil.getDir(this, "Log")
        val message = getString(R.string.no_net_fun_1)
        crashHandler.debugMode = false
        crashHandler.callback = CrashCallback
        if (!TextUtils.isEmpty(logPath)) {
            // Set only for a non-empty logPath, otherwise FormatHelper keeps its own default. With
            // logPath "Log" the result is the external storage root + "/Log/".
            FormatHelper.logDir = "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}$logPath${File.separator}"
        }
        if (!TextUtils.isEmpty(message)) {
            crashHandler.message = message
        }
        crashHandler.context = this
        // Capture the existing handler before installing ours; reading it after the next line
        // would return crashHandler itself and lose the chain.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        AppRuntimeCache.getInstance().apply {
            extraStringQ = SharedPrefsUtil.getString(this@BaseApplication, "25SS_czw_ac")
            extraStringP = SharedPrefsUtil.getString(this@BaseApplication, "24SS_czw_ur")
            SharedPrefsUtil.initPrefs(this@BaseApplication)
            adid = SharedPrefsUtil.prefs!!.getString("12google_adid", "") as String
            SharedPrefsUtil.initPrefs(this@BaseApplication)
            val timeUtmInfo = SharedPrefsUtil.prefs!!.getString("14utm_time", "") as String
            // An empty stored string gives null rather than an empty map; non-empty text that
            // isn't valid JSON makes Gson throw here.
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
        SmartRefreshLayout.setDefaultRefreshFooterCreator(FcmTokenCallback)
        SmartRefreshLayout.setDefaultRefreshInitializer(RandomStateProvider)
        // 写入设置项：已初始化则直接缓存，否则先初始化
        if (!SafeGuard.isCrashing(ActivityRefreshListener::class.java)) {
            try {
                val setting = ActivityRefreshListener.initSetting
                setting.value = true
                setting.lastUpdated = System.currentTimeMillis()
                if (ActivityRefreshListener.initialized.get()) {
                    ActivityRefreshListener.instance.saveSetting(setting)
                } else {
                    ActivityRefreshListener.instance.initialize()
                }
            } catch (e: Throwable) {
                SafeGuard.handle(e, ActivityRefreshListener::class.java)
            }
        }
        AppContextHolder.initialized = true
        AppContextHolder.initialized = true
        AppContextHolder.debugEnabled = false
        if (!SafeGuard.isCrashing(ActivityRefreshListener::class.java)) {
            try {
                val setting = ActivityRefreshListener.loggingSetting
                setting.value = true
                setting.lastUpdated = System.currentTimeMillis()
                if (ActivityRefreshListener.initialized.get()) {
                    ActivityRefreshListener.instance.saveSetting(setting)
                } else {
                    ActivityRefreshListener.instance.initialize()
                }
            } catch (e: Throwable) {
                SafeGuard.handle(e, ActivityRefreshListener::class.java)
            }
        }
        if (!SafeGuard.isCrashing(ActivityRefreshListener::class.java)) {
            try {
                val setting = ActivityRefreshListener.collectionSetting
                // Unlike the two settings above, this one is set to false.
                setting.value = false
                setting.lastUpdated = System.currentTimeMillis()
                if (ActivityRefreshListener.initialized.get()) {
                    ActivityRefreshListener.instance.saveSetting(setting)
                } else {
                    ActivityRefreshListener.instance.initialize()
                }
            } catch (e: Throwable) {
                SafeGuard.handle(e, ActivityRefreshListener::class.java)
            }
        }
        val config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)
        // Both configurations are identical except that the attribution update listener is
        // attached only when attributionEnabled is true.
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
        val crashCore = CrashReporter.getInstance().core
        // This is always true here, so the null branches below (manifest flag, key removal) are
        // not reached from this call.
        val enableCollection: Boolean? = true
        val dataController = crashCore.dataController
        // taskLock is only taken while dataController is already held; keep this nesting order.
        synchronized(dataController) {
            if (enableCollection != null) {
                dataController.fromManifest = false
            }
            val resolvedEnabled = if (enableCollection != null) {
                enableCollection
            } else {
                val firebaseApp = dataController.firebaseApp
                firebaseApp.a()
                dataController.readManifestFlag(firebaseApp.a)
            }
            dataController.dataCollectionEnabled = resolvedEnabled
            val editor = dataController.preferences.edit()
            if (enableCollection != null) {
                editor.putBoolean("firebase_crashlytics_collection_enabled", enableCollection)
            } else {
                editor.remove("firebase_crashlytics_collection_enabled")
            }
            // commit() writes synchronously, so the flag is on disk before the task state is
            // updated.
            editor.commit()
            synchronized(dataController.taskLock) {
                // The task is resolved at most once while enabled; if collection is off after it
                // was resolved, a fresh unresolved task replaces it.
                if (dataController.isCollectionEnabled()) {
                    if (!dataController.taskResolved) {
                        dataController.dataCollectionTask.b(null)
                        dataController.taskResolved = true
                    }
                } else if (dataController.taskResolved) {
                    dataController.dataCollectionTask = ac.h_2()
                    dataController.taskResolved = false
                }
            }
        }
        // 进入前后台事件的处理
        val foregroundListener = object : ForegroundState.Listener {
            override fun onForegroundChanged(foreground: Boolean) {
                if (foreground) {
                    EventLogger.getInstance().logEvent(this@BaseApplication, "app_back_2_front")
                } else {
                    EventLogger.getInstance().logEvent(this@BaseApplication, "app_front_2_back")
                }
            }
        }
        // ForegroundTracker reports transitions to the listener, which logs one event per
        // direction.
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
        // Recreating an existing channel id does not change its importance, so these calls are
        // safe to repeat on every start.
        manager.createNotificationChannel(notificationChannel)
    }
}
