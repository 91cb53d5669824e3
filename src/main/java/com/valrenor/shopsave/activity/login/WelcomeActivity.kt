/*
 * Runs the launch screen by choosing between two paths: a returning-user path that requests a
 * start ad, home tabs and home modules, and a location path that first looks up country settings
 * from the device locale. A 5-second SplashCountDownTimer records the time left in
 * remainingMillis. The ad callback, the country callback or the timer's end posts finishAction on
 * handler, and the adHandled flag lets it run only once. finishAction either shows the preloaded
 * ad with its own AdCountDownTimer or goes on to MainActivity, and launchMainActivity's
 * navigatedToMain flag keeps that transition single. Presenter callbacks also fill HomeDataCache
 * for the main screen.
 */
package com.valrenor.shopsave.activity.login

import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import app.login.actions.WelcomeJumpAction
import app.login.actions.WelcomeSkipAction

import presenter.ApiCallback
import presenter.HomeModelPresenter
import presenter.HomeTabPresenter
import presenter.HomeView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.valrenor.shopsave.ACTIVITY_DONT_CHANG_LOCALE
import com.valrenor.shopsave.ACTIVITY_NEED_NOT_CHECK_CLIPBOARD
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.AllCategoryBean
import com.valrenor.shopsave.bean.HomeAllModelBean
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.HomeModelVo
import com.valrenor.shopsave.bean.HomeTabBean
import com.valrenor.shopsave.bean.LocalConfigurationBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.bean.util.start_ad
import com.gyf.immersionbar.BarHide
import com.kochava.base.Tracker

import app.account.CountryConfigPresenter
import app.account.LocalConfigView

import app.shop.request.CategoryView2

import analytics.EventLogger
import analytics.ExposureReporter
import analytics.FacebookAnalyticsHelper

import app.config.AppRuntimeCache
import app.config.HomeDataCache

import app.intl.InternationalHelper
import app.log.DebugLog
import app.click.DialogClickHandler
import app.click.DialogClickHandler2

import deeplink.H5DomainHolder

import unnamed.SharedPrefsUtil

import com.valrenor.shopsave.utils.help.setSingleClickListener

import com.bumptech.glide.request.target.Target

import java.util.Locale
import com.valrenor.shopsave.utils.help.getImageUrl
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener

class WelcomeActivity : BaseActivity(), LocalConfigView, CategoryView2, HomeView,
    ApiCallback {

    companion object {
        /**
         * Opens MainActivity with a fade and finishes this screen; once navigatedToMain is set,
         * later calls, such as from the ad timer's end or finishAction, do nothing.
         */
        fun launchMainActivity(activity: WelcomeActivity) {
            if (!activity.navigatedToMain) {
                activity.navigatedToMain = true
                MainActivity.start(activity)
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                activity.finish()
            }
        }
    }

    /**
     * Assigned in initListener and started in onResume; checkAdAndProceed and onDestroy cancel it.
     */
    private lateinit var mCountDownTimer: CountDownTimer
    /**
     * Created only when finishAction shows the ad and null otherwise, hence the safe-call cancel
     * in onDestroy.
     */
    private var adTimer: AdCountDownTimer? = null
    /**
     * Milliseconds left on the splash timer as of its last 100 ms tick; stays 0 until the first
     * tick arrives.
     */
    private var remainingMillis = 0L
    /**
     * Set in onHomeModels only after the first content entry's showTime parses to a positive
     * integer, so finishAction can call toInt on it without failing.
     */
    private var adModel: HomeModelVo? = null
    /**
     * Becomes true only when the ad bitmap preload succeeds while the activity is alive; if the
     * load fails it stays false and finishAction skips the ad.
     */
    private var adImgReady = false
    /**
     * Guards finishAction, which may be posted by checkAdAndProceed, showLocalConfig and the
     * splash timer's end, so that its body runs once.
     */
    private var adHandled = false
    var navigatedToMain = false


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity;
     * onDestroy clears everything posted to it.
     */
    val handler = Handler()

    // Shows the start ad if its image is ready, otherwise goes straight to the main screen
    private val finishAction: () -> Unit = {
        if (!adHandled) {
            adHandled = true

            findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
            DebugLog.logInfo(logTag,"mAdImgIsOK:"+adImgReady)
            if (adImgReady) {
                if (adModel != null) {
                    val adVo = adModel!!.contentData?.get(0)
                    if (adVo != null) {
                        // Exposure is recorded before the image is shown, and the same eventBean
                        // is handed to WelcomeJumpAction for the click.
                        val eventBean = ExposureBean(start_ad, -1, adVo.id, -1, 3, adModel!!.layoutId,adModel!!.modelType)
                        ExposureReporter.recordExposureEvent(eventBean)// 记录曝光信息
                        // Loads the same URL the preload fetched, with DiskCacheStrategy.ALL on
                        // both, and uses the ImageView's current drawable as the placeholder until
                        // the image arrives.
                        Glide.with(this).load(
                            getImageUrl(adVo.img, this)
                        ).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(findViewById<ImageView>(R.id.iv).drawable).into(findViewById<ImageView>(R.id.iv))
                        findViewById<TextView>(R.id.tv_reciprocal).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_bg).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv).visibility = View.VISIBLE
                        // Countdown length comes from showTime in seconds, e.g. "5" gives 5000 ms;
                        // an empty value falls back to 3000 ms.
                        adTimer =
                            if (TextUtils.isEmpty(adVo.showTime)) AdCountDownTimer(3000) else AdCountDownTimer(
                                (adVo.showTime.toInt() * 1000).toLong()
                            )
                        adTimer!!.start()
                        findViewById<TextView>(R.id.tv_reciprocal).setSingleClickListener(block = WelcomeSkipAction(this@WelcomeActivity))
                        findViewById<ImageView>(R.id.iv).setSingleClickListener(block = WelcomeJumpAction(eventBean,this@WelcomeActivity,adVo))
                    }
                } else {
                    launchMainActivity(this)
                    finish()
                }
            } else {
                launchMainActivity(this)
                finish()
            }
        }
    }
    private val adPresenter = HomeModelPresenter(this, this)
    val locationPresenter = CountryConfigPresenter(this, this)
    private val configPresenter = HomeTabPresenter(this, this)
    private var needsSetup = true

    override fun showAllCategories(data: AllCategoryBean, isMore: Boolean) {
        // Only a non-empty records list is saved; a null or empty one leaves HomeDataCache
        // untouched.
        data?.records?.let {
            if (it.isEmpty().not()) {
                HomeDataCache.getInstance()
                    .saveCache(this@WelcomeActivity, data)
            }
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        DebugLog.logError(logTag,"apiType:$apiType  code:$code  msg:$msg")
        // Only a failure of the country lookup shows a retry/cancel dialog; every other API error
        // is just logged.
        if(apiType == "country/getMatchCountryLanguageCurrency"){
            showAlertDialog(getString(R.string.tips), msg, getString(R.string.retry),getString(R.string.cancel),
                DialogClickHandler2(this), DialogClickHandler(this), false)
        }
    }

    override fun onDataLoaded() {
        // Reports an app start to three analytics trackers: EventLogger, Facebook and Kochava
        // event 11.
        EventLogger.instance.logEvent(this, "app_start")
        FacebookAnalyticsHelper.instance
            .logEvent(this,"fb_mobile_activate_app")
        Tracker.sendEvent(Tracker.Event(11))
    }

    /**
     * Ignores the caller's value and always passes ACTIVITY_NEED_NOT_CHECK_CLIPBOARD or
     * ACTIVITY_DONT_CHANG_LOCALE.
     */
    override fun checkLoginState(from: Int) {
        super.checkLoginState(ACTIVITY_NEED_NOT_CHECK_CLIPBOARD or ACTIVITY_DONT_CHANG_LOCALE)
    }

    override fun initListener() {
        mCountDownTimer = SplashCountDownTimer()
    }

    override fun initData() {
        AppRuntimeCache.getInstance().loadStatusBarHeight(this)
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init()
        setContentView(R.layout.activity_welcome)
        val params = findViewById<ImageView>(R.id.iv).layoutParams
        // Ad image height is a fixed multiple of screen width: a screen 1080 px wide gives (1080 ×
        // 1.685333).toInt() = 1820 px.
        val targetHeight = (resources.displayMetrics.widthPixels * 1.685333).toInt()
        params.height = targetHeight
        findViewById<ImageView>(R.id.iv).layoutParams = params
        // When needsSetup is true, the returning-user branch is skipped, and both
        // checkAdAndProceed and the splash timer's end do nothing, so only showLocalConfig can
        // post finishAction.
        needsSetup = SharedPrefsUtil.getIsFirstUse(this)
        var validState = false
        if (!needsSetup) {
            H5DomainHolder.getInstance()
            val domainBean = H5DomainHolder.mAvailableH5Domain
            // The returning-user path needs the held H5 domain to come from the server and a
            // non-empty image parameter; otherwise validState stays false and the country lookup
            // runs instead.
            if (domainBean.formServer) {
                if(TextUtils.isEmpty(AppRuntimeCache.getInstance().getImgParam(this)).not()) {
                    validState = true
                }
            }// 有h5接口
            if (validState) {
                //加载首页模块
                findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
                // 请求模块接口
                adPresenter.getHomeModels(3)
                //请求tab配置
                loadConfigAndHome()
                findViewById<TextView>(R.id.tv_reciprocal).visibility = View.GONE
            }
        }
        // Reached on first use and whenever the returning-user checks fail; moving on then depends
        // on showLocalConfig or, for returning users, the splash timer's end.
        if (!validState) {
            findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
            loadCountryByLocation()
            findViewById<TextView>(R.id.tv_reciprocal).visibility = View.GONE
        }
    }

    private fun loadCountryByLocation(){
        // Requests country settings using the device's default locale country and language codes.
        locationPresenter.loadCountryConfig(
            0,
            Locale.getDefault().country,
            Locale.getDefault().language
        )
    }

    fun loadConfigAndHome() {
        // Requests home tabs and the type-24 modules, whose replies are cached by onHomeTabs and
        // onHomeModels; called on the returning-user path and after the country settings are
        // saved.
        configPresenter.getHomeTabs(1)
        adPresenter.getHomeModels(24)
    }


    /**
     * hasAdData is only logged. The splash timer is cancelled so its end cannot post finishAction
     * again, and finishAction is delayed by 1300 − remainingMillis clamped at 0: remainingMillis
     * 800 gives 500 ms, and remainingMillis 4000 gives 0.
     */
    fun checkAdAndProceed(hasAdData: Boolean) {
        DebugLog.logInfo(logTag,"是否有广告数据 data:$hasAdData")
        if (!needsSetup) {
            mCountDownTimer.cancel()
            val delayMillis = 1300 - remainingMillis
            handler.postDelayed(finishAction, if (delayMillis < 0) 0L else delayMillis)
        }
    }

    override fun showLocalConfig(bean: LocalConfigurationBean?) {
        // Saves the returned country, currency and language, then loads tabs and modules; a null
        // bean does nothing, leaving only the splash timer's end, for returning users, to move on.
        bean?.let {
            InternationalHelper.saveLocale(this, it.country, it.currency, it.language)
            loadConfigAndHome()
            // The delay is 3000 − remainingMillis clamped at 0, e.g. remainingMillis 4200 gives 0,
            // while remainingMillis 0, before any tick, gives 3000 ms.
            var delayMillis = 3000 - remainingMillis
            if (delayMillis < 0) {
                delayMillis = 0
            }
            DebugLog.logInfo(logTag,"第一次启动剩余时长：a:$delayMillis  mNowDownTime:$remainingMillis")
            handler.postDelayed(finishAction, delayMillis)
        }
    }

    override fun onHomeTabs(tabs: MutableList<HomeTabBean>?, isMore: Boolean) {
        tabs?.let {
            // An empty tab list is not saved, so the cache is only written with real tabs.
            if (!it.isEmpty() ) {
                HomeDataCache.getInstance().saveCache(this@WelcomeActivity, tabs = it)
            }
        }
    }

    override fun onDestroy() {
        // Cancels both timers and drops every pending handler callback, so neither finishAction
        // nor a countdown finish can navigate after destruction.
        super.onDestroy()
        mCountDownTimer.cancel()
        adTimer?.cancel()
        handler.removeCallbacks(finishAction)
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // start() restarts the 5-second splash count from its full length on every resume, and
        // remainingMillis follows from the next tick.
        mCountDownTimer.start()
    }

    override fun onHomeModels(
        data: MutableList<HomeBean>?,
        type: Int,
        isFromCache: Boolean
    ) {
        // Types 3 and 24 match the getHomeModels calls in this class.
        when (type) {
            // Type 1 caches the whole list as the home model.
            1 -> {
                val model = HomeAllModelBean(records = data)
                HomeDataCache.getInstance().saveCache(this, homeModel = model)
            }
            // Start-ad models: a missing model, empty content, or an empty, non-numeric or
            // non-positive showTime all proceed without an ad via checkAdAndProceed(false).
            3 -> {
                if (data.isNullOrEmpty()) {
                    checkAdAndProceed(false)
                    return
                }
                val model = data[0].homeModelVo
                if (model != null) {
                    if (model.contentData != null && model.contentData?.isEmpty()?.not() == true) {
                        val adVo = model.contentData!![0]
                        if (TextUtils.isEmpty(adVo.showTime)) {
                            checkAdAndProceed(false)
                            return
                        } else {
                            val adShowTime = adVo.showTime.toIntOrNull() ?: 0
                            if (adShowTime > 0) {
                                adModel = model
                                // The bitmap is preloaded into Glide's cache, and only a
                                // successful load calls checkAdAndProceed(true). A failed load
                                // does nothing here, so the splash timer keeps running and its end
                                // posts finishAction with adImgReady still false.
                                val builder = Glide.with(this).asBitmap()
                                    .load(getImageUrl(adVo.img, this))
                                    .listener(object : RequestListener<Bitmap> {
                                        override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any?,
                                            target: Target<Bitmap>?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            return false
                                        }

                                        override fun onResourceReady(
                                            resource: Bitmap?,
                                            model: Any?,
                                            target: Target<Bitmap>?,
                                            dataSource: DataSource?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            // Skips the state change once the activity is
                                            // finishing or destroyed, since the preload can
                                            // complete after the screen has gone.
                                            if (!this@WelcomeActivity.isFinishing && !this@WelcomeActivity.isDestroyed) {
                                                adImgReady = true
                                                checkAdAndProceed(true)
                                            }
                                            return false
                                        }
                                    }).diskCacheStrategy(DiskCacheStrategy.ALL)
                                // Preload the ad image at its original size
                                builder.preload()
                            } else {
                                checkAdAndProceed(false)
                                return
                            }
                        }
                    } else {
                        checkAdAndProceed(false)
                        return
                    }
                } else {
                    checkAdAndProceed(false)
                    return
                }
            }
            // Type 24 keeps only the first HomeBean in HomeDataCache.
            24 -> {
                data?.let {
                    if (!it.isEmpty()) HomeDataCache.getInstance().homeBean = it[0]
                }
            }
        }
    }

    override fun initView() {
    }

    override fun psShowLoading(apiType: String, isnSuccess: Boolean) {
    }

    override fun onViewReady() {
    }

    override fun onLoading(apiType: String, isLoading: Boolean) = psShowLoading(apiType, isLoading)

    override fun showLoading(apiType: String, isShow: Boolean) = psShowLoading(apiType, isShow)

    override fun onError(apiType: String, code: Int, msg: String) = psShowErrorMsg(apiType, code, msg)

    override fun showError(apiType: String, code: Int, msg: String) = psShowErrorMsg(apiType, code, msg)

    /**
     * Drives the skip label while the ad is shown and opens MainActivity when the count ends.
     */
    inner class AdCountDownTimer @JvmOverloads constructor(
        millisInFuture: Long = 3000,
        countDownInterval: Long = 1000
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // The label shows a string resource followed by (millisUntilFinished / 1000) + 1, e.g.
            // 2400 ms left shows 3.
            findViewById<TextView>(R.id.tv_reciprocal).text = "${getString(2131821053)} ${(millisUntilFinished / 1000).toInt() + 1}"
        }

        override fun onFinish() {
            launchMainActivity(this@WelcomeActivity)
        }
    }

    /**
     * A 5-second timer ticking every 100 ms; its ticks feed remainingMillis for the delay math in
     * checkAdAndProceed and showLocalConfig.
     */
    inner class SplashCountDownTimer @JvmOverloads constructor(
        millisInFuture: Long = 5000,
        countDownInterval: Long = 100
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            remainingMillis = millisUntilFinished
        }

        override fun onFinish() {
            // Fallback for returning users when no ad result has cancelled this timer; if
            // finishAction already ran, adHandled stops a second run.
            if (!needsSetup) {
                handler.postDelayed(finishAction, 0L)
            }
        }
    }


}
