/*
 * Settings screen that lists account, locale, version, legal and feedback rows and turns each tap
 * into a screen launch, a store update check or a sign-out dialog. initData sets the layout,
 * onViewReady makes this activity the click listener for every row, and initListener fills the
 * titles and current values, so both methods depend on the layout being inflated first. Every tap
 * reaches onSingleClick, which identifies the tapped view by reference. The activity is also the
 * view for two presenters: showLocalConfig takes a country configuration, clears stored
 * preferences and moves on to either the login or the main screen. An EventBus registration lasts
 * from initListener to onDestroy, and tag 7001 refreshes the login/sign-out label.
 */
package com.valrenor.shopsave.activity.mine.setting

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.account.CountryConfigPresenter
import app.account.LocalConfigView
import app.callback2.ActivityCallback
import app.callback2.DialogCallback
import app.callback2.MultiCallback
import app.event.IntTag
import app.intl.InternationalHelper
import app.intl.OnSingleClickListener
import app.log.DebugLog
import app.user.LogoutPresenter
import app.user.LogoutView
import app.util.AppInfo
import analytics.EventLogger
import unnamed.SharedPrefsUtil
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.activity.mine.MyCashBackActivity
import com.valrenor.shopsave.activity.mine.NoticeSettingActivity
import com.valrenor.shopsave.activity.mine.account.AccountSecurityActivity
import com.valrenor.shopsave.activity.mine.account.UserInfoActivity
import com.valrenor.shopsave.activity.self.address.AddressListActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.LocalConfigurationBean
import deeplink.H5DomainHolder
import com.google.android.gms.tasks.TaskExecutors
import org.greenrobot.eventbus.EventBus
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import java.io.Serializable
import java.util.Locale
import com.valrenor.shopsave.utils.help.isLogin

/**
 * It implements LocalConfigView and LogoutView so the presenters below can call back into it. The
 * callbacks overridden here show a loading dialog, show a toast, or act on a received
 * configuration.
 */
class SettingActivity : BaseActivity(), OnSingleClickListener,
    LocalConfigView, LogoutView {

    /**
     * Every row shares this activity as its listener. A row added here also needs a matching
     * branch in onSingleClick, or taps on it pass through every branch and do nothing.
     */
    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_logout).setOnClickListener(this)
        findViewById<View>(R.id.include_profile).setOnClickListener(this)
        findViewById<View>(R.id.include_address).setOnClickListener(this)
        findViewById<View>(R.id.include_1).setOnClickListener(this)
        findViewById<View>(R.id.include_4).setOnClickListener(this)
        findViewById<View>(R.id.include_5).setOnClickListener(this)
        findViewById<View>(R.id.include_6).setOnClickListener(this)
        findViewById<View>(R.id.include_my_cashback).setOnClickListener(this)
        findViewById<View>(R.id.include_protocol).setOnClickListener(this)
        findViewById<View>(R.id.include_protocol2).setOnClickListener(this)
        findViewById<View>(R.id.include_protocol3).setOnClickListener(this)
        findViewById<View>(R.id.include_notice).setOnClickListener(this)
        findViewById<View>(R.id.include_feecback).setOnClickListener(this)

    }

    override fun initListener() {
        // Paired with the unregister in onDestroy. Keep the two calls together so registration
        // and release stay balanced.
        EventBus.getDefault().register(this)

        // All rows reuse one row layout, so each title and value is found inside its include
        // through the shared ids tv_title and tv_info. A lookup on the activity itself could not
        // tell the rows apart.
        findViewById<View>(R.id.include_1).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.account_security)
        findViewById<View>(R.id.include_4).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.language)
        findViewById<View>(R.id.include_5).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.setting_currency)
        findViewById<View>(R.id.include_6).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.version)
        findViewById<View>(R.id.include_feecback).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.feedback)
        findViewById<View>(R.id.include_my_cashback).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.my_cashback)
        findViewById<View>(R.id.include_notice).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.notification_settings)
        findViewById<View>(R.id.include_protocol).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.user_agreement)
        findViewById<View>(R.id.include_protocol2).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.privacy_policy)
        findViewById<View>(R.id.include_protocol3).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.transaction_agreement)
        findViewById<View>(R.id.include_profile).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.my_profile)
        findViewById<View>(R.id.include_address).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.my_address)
        // The value column shows the stored language name and currency code from SharedPrefsUtil,
        // not the device locale that requestLocalConfig uses.
        findViewById<View>(R.id.include_4).findViewById<TextView>(R.id.tv_info).text =
            SharedPrefsUtil.getLanguage(this).name
        findViewById<View>(R.id.include_5).findViewById<TextView>(R.id.tv_info).text =
            SharedPrefsUtil.getCurrency(this).code

        // For a version name such as 1.4.2 the row reads V1.4.2.
        val version = AppInfo.getVersionName(this)
        findViewById<View>(R.id.include_6).findViewById<TextView>(R.id.tv_info).text =
            "V$version"
        // The bottom button gets its login or sign-out label from the current token, and include_7
        // is then hidden.
        refreshLogoutText()
        findViewById<View>(R.id.include_7).visibility = View.GONE

    }

    override fun initData() {
        // Every findViewById in this class relies on this layout having been set first.
        setContentView(R.layout.activity_setting)
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.settings)
    }

    override fun onDataLoaded() {
    }

    /**
     * The type argument is ignored, and the base check always runs with ACTIVITY_NEED_USER_INFO.
     */
    override fun checkLoginState(type: Int) {
        super.checkLoginState(ACTIVITY_NEED_USER_INFO)
    }

    /**
     * Both presenters are built during construction, with this activity as both context and view,
     * so they exist before any lifecycle callback runs.
     */
    val localePresenter = CountryConfigPresenter(this, this)
    val logoutPresenter = LogoutPresenter(this, this)

    /**
     * Every loading state from either presenter toggles the same default loading dialog, whatever
     * its type.
     */
    override fun psShowLoading(type: String, loading: Boolean) {
        showLoadingDialogWithDefaults(loading)
    }

    /**
     * The device default Locale is used, not the stored language or currency. For a device set to
     * en-US the request carries country US and language en. The type argument is not used.
     */
    override fun requestLocalConfig(type: String?) {
        val country = Locale.getDefault().country
        val language = Locale.getDefault().language
        localePresenter.loadCountryConfig(0, country, language)
    }

    /**
     * TextUtils.isEmpty treats a null token and an empty token alike. A user without a token sees
     * the login label, and anyone with a token sees sign out.
     */
    fun refreshLogoutText() {
        if (TextUtils.isEmpty(userInfo.token)) {
            findViewById<TextView>(R.id.tv_logout).text = getString(R.string.login)
        } else {
            findViewById<TextView>(R.id.tv_logout).text = getString(R.string.sign_out)
        }
    }

    /**
     * Only the message is shown; type and code are dropped.
     */
    override fun psShowErrorMsg(type: String, code: Int, msg: String) {
        showToast(msg)
    }

    /**
     * A null configuration returns before anything changes. Otherwise stored preferences are
     * cleared first, so both branches below continue with them emptied.
     */
    override fun showLocalConfig(config: LocalConfigurationBean?) {
        if (config == null) {
            return
        }
        SharedPrefsUtil.removeSp(this)
        // If the configuration matches the current locale settings, the user is sent to login with
        // type 0. Otherwise the new locale is saved and the main screen opens with 3. In both
        // cases this screen finishes.
        if (InternationalHelper.isMatchingLocale(
                this,
                config.country,
                config.currency,
                config.language
            )
        ) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("type", 0)
            startActivity(intent)
            finish()
        } else {
            InternationalHelper.saveLocale(
                this,
                config.country,
                config.currency,
                config.language
            )
            MainActivity.start(this, 3)
            finish()
        }
    }

    /**
     * The base handler always runs first. Only tag value 7001 also refreshes the login/sign-out
     * label, and any other value changes nothing here.
     */
    override fun eventBaseBusResult(eTag: IntTag) {
        super.eventBaseBusResult(eTag)
        if (eTag.value == 7001) {
            refreshLogoutText()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This releases the registration made in initListener, after the base teardown has run.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Starts the settings screen from any context with a plain intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    /**
     * Each branch compares the tapped view to a fresh findViewById result by reference. It
     * therefore depends on the id resolving to the same instance that got the listener in
     * onViewReady. A view that matches no branch is ignored.
     */
    override fun onSingleClick(v: View) {
        if (v === findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (v === findViewById<TextView>(R.id.tv_logout)) {
            // The sign-out confirmation appears only when isLogin(this, true) returns true.
            // Otherwise the tap does nothing.
            if (isLogin(this, true)) {
                val title = getString(R.string.tips)
                val msg = getString(R.string.sign_out_)
                val confirm = getString(R.string.i_know)
                val cancel = getString(R.string.cancel)
                showAlertDialog(
                    title,
                    msg,
                    confirm,
                    cancel,
                    DialogCallback(this),
                    null,
                    true
                )
            }
        } else if (v === findViewById<View>(R.id.include_1)) {
            startActivity(Intent(this, AccountSecurityActivity::class.java))
        } else if (v === findViewById<View>(R.id.include_4)) {
            startActivity(Intent(this, LanguageActivity::class.java))
        } else if (v === findViewById<View>(R.id.include_5)) {
            startActivity(Intent(this, CurrencyActivity::class.java))
        } else if (v === findViewById<View>(R.id.include_6)) { // 版本更新
            // Exceptions raised while the update check is set up are logged only when
            // DebugLog.loggingEnabled. Otherwise they are dropped silently.
            try {
                // Nothing here waits on the store. The branch returns at once, and the result
                // arrives later through MultiCallback, which is given the manager, or through
                // ActivityCallback on failure.
                val appUpdateManager = AppUpdateManagerFactory.create(this)
                val appUpdateInfoTask = appUpdateManager.appUpdateInfo
                val successListener = MultiCallback(appUpdateManager, this)
                val executor = TaskExecutors.MAIN_THREAD
                // The success and failure callbacks are both attached with the main-thread executor.
                appUpdateInfoTask.addOnSuccessListener(executor, successListener)
                appUpdateInfoTask.addOnFailureListener(executor, ActivityCallback(this))
            } catch (e: Exception) {
                if (DebugLog.loggingEnabled) Log.e(logTag, "GP 更新出错", e)
            }
        } else if (v === findViewById<View>(R.id.include_feecback)) {
            startActivity(Intent(this, FeedbackActivity::class.java))
        } else if (v === findViewById<View>(R.id.include_my_cashback)) {
            val intent = Intent(this, MyCashBackActivity::class.java)
            // The cast picks the Serializable overload of putExtra, which a bare null could not
            // choose between, so the receiver gets a null transferField.
            intent.putExtra("transferField", null as Serializable?)
            startActivity(intent)

            // The analytics event is logged after the cashback screen has been started.
            EventLogger.instance.logEvent(
                this,
                "setting_my_cashback"
            )
        } else if (v === findViewById<View>(R.id.include_protocol)) {
            // The three legal rows differ only in the H5 path. Each opens ShowH5Activity with the
            // built URL as both link and shareLink, an empty title and content, sharing off,
            // activityNeedStartMain false and regionType 0.
            val loginProtocol = H5DomainHolder.getInstance().buildH5Url("/h5/userAgreement")
            val intent = Intent(this, ShowH5Activity::class.java)
            intent.putExtra("title", "")
            intent.putExtra("link", loginProtocol)
            intent.putExtra("shareLink", loginProtocol)
            intent.putExtra("content", "")
            intent.putExtra("canShare", false)
            intent.putExtra("transferField", null as Serializable?)
            intent.putExtra("activityNeedStartMain", false)
            intent.putExtra("regionType", 0)
            startActivity(intent)
        } else if (v === findViewById<View>(R.id.include_protocol2)) {
            val loginProtocol = H5DomainHolder.getInstance().buildH5Url("/h5/secretAgreement")
            val intent = Intent(this, ShowH5Activity::class.java)
            intent.putExtra("title", "")
            intent.putExtra("link", loginProtocol)
            intent.putExtra("shareLink", loginProtocol)
            intent.putExtra("content", "")
            intent.putExtra("canShare", false)
            intent.putExtra("transferField", null as Serializable?)
            intent.putExtra("activityNeedStartMain", false)
            intent.putExtra("regionType", 0)
            startActivity(intent)
        } else if (v === findViewById<View>(R.id.include_protocol3)) {
            val loginProtocol = H5DomainHolder.getInstance().buildH5Url("/h5/dealAagreement")
            val intent = Intent(this, ShowH5Activity::class.java)
            intent.putExtra("title", "")
            intent.putExtra("link", loginProtocol)
            intent.putExtra("shareLink", loginProtocol)
            intent.putExtra("content", "")
            intent.putExtra("canShare", false)
            intent.putExtra("transferField", null as Serializable?)
            intent.putExtra("activityNeedStartMain", false)
            intent.putExtra("regionType", 0)
            startActivity(intent)
        } else if (v === findViewById<View>(R.id.include_notice)) {
            startActivity(Intent(this, NoticeSettingActivity::class.java))
        } else if (v === findViewById<View>(R.id.include_profile)) {
            // The profile screen opens with no token check, unlike the address row, and
            // pc_user_info is logged afterwards.
            val intent = Intent(this, UserInfoActivity::class.java)
            intent.putExtra("transferField", null as Serializable?)
            startActivity(intent)
            EventLogger.instance.logEvent(
                this,
                "pc_user_info"
            )
        } else if (v === findViewById<View>(R.id.include_address)) {
            // Login here is judged by the token stored in SharedPrefsUtil, not by the
            // userInfo.token that sets the button label. With an empty token the login screen
            // opens with type 0 and the address list does not open. The pc_my_address event is
            // logged in both cases.
            var login = true
            if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("type", 0)
                startActivity(intent)
                login = false
            }
            if (login) {
                val intent = Intent(this, AddressListActivity::class.java)
                intent.putExtra("isOrder", false)
                // The -1L literal keeps addressId a Long extra, so the receiver must read it as a
                // long value.
                intent.putExtra("addressId", -1L)
                startActivity(intent)
            }
            EventLogger.instance.logEvent(
                this,
                "pc_my_address"
            )
        }
    }
}
