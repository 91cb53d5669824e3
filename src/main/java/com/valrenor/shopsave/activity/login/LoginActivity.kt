/*
 * Runs one screen for email/password login, registration, password reset and sign-in through
 * Google, Facebook, VK, Odnoklassniki and Yandex. An integer step kept in loginMode chooses which
 * widgets and click actions switchPageMode puts on screen. Provider icons start each SDK's auth
 * flow, and the results come back through onActivityResult or the Facebook callback into
 * loginByType, which calls LoginModel.login. Server error codes in psShowErrorMsg and verification
 * results under request 10001 move the screen between email-entry and set-password steps, and
 * onKeyDown walks those steps backwards. On success, onLoginSuccess saves the user, posts EventBus
 * tag 7001 and either opens the main screen or just closes.
 */
package com.valrenor.shopsave.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.account.MapView
import app.account.YandexTokenCallback
import app.account.YandexTokenPresenter
import analytics.EventLogger
import analytics.FacebookAnalyticsHelper
import analytics.FirebaseAnalyticsHelper
import app.click.DialogClickHandler
import app.click.ContextBinder
import app.config.AppRuntimeCache
import app.event.IntObjectTag4
import app.event.IntTag
import deeplink.H5DomainHolder
import app.intl.InternationalHelper
import app.intl.OnSingleClickListener
import app.log.DebugLog
import app.login.actions.EmptyTextActionA
import app.login.actions.EmptyTextActionB
import app.login.actions.EmptyTextActionC
import app.login.actions.EmptyTextActionD
import app.login.actions.EmptyTextActionE
import app.login.actions.EmptyTextActionF
import app.login.actions.FacebookLoginCallback
import app.login.actions.ImageFinishAction
import app.login.actions.ImageLoginResetAction
import app.login.actions.ImageLoginResetActionB
import app.login.actions.ImageLoginZeroAction
import app.login.actions.LoginFiveAction
import app.login.actions.LoginModeClickAction
import app.login.actions.LoginOptionOneAction
import app.login.actions.LoginOptionThreeAction
import app.login.actions.LoginOptionTwoAction
import app.login.actions.LoginRefreshAction
import app.login.actions.LoginStepAction
import app.login.actions.LoginSubmitAction
import app.network.ApiServiceFactory
import app.common.CommonUtils
import app.search.history.EditTextUtils
import app.search.history.ActivityActionListener
import app.shop.user.LoginModel
import app.shop.user.LoginView
import app.user.PasswordPresenter
import app.user.PasswordView
import app.user.RegisterPresenter
import app.user.RegisterView
import app.util.EmailValidator
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.ACTIVITY_NEED_NOT_CHECK_CLIPBOARD
import com.valrenor.shopsave.OK_APPID
import com.valrenor.shopsave.OK_APPKEY
import com.valrenor.shopsave.OK_REDIRECTURI
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.UserInfoBean
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginResult
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.kochava.base.Tracker
import com.vk.api.sdk.auth.VKScope
import com.vk.api.sdk.ui.VKWebViewAuthActivity
import com.yandex.authsdk.YandexAuthException
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthToken
import com.yandex.authsdk.YandexAuthSdk
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import ru.ok.android.sdk.Odnoklassniki
import ru.ok.android.sdk.OkListener
import com.yandex.authsdk.internal.AuthSdkActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.ok.android.sdk.util.OkAuthType
import java.io.Serializable
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.Objects
import java.util.UUID
import unnamed.SharedPrefsUtil

class LoginActivity : BaseActivity(), OnSingleClickListener, PasswordView, LoginView, RegisterView, MapView {
    companion object {
        /**
         * The "type" extra is read once in initListener as the first step. No range check is made,
         * so a number that neither when-block in switchPageMode lists leaves only the back bar
         * visible and binds no click actions.
         */
        fun start(mContext: Context, pageType: Int) {
            mContext.startActivity(Intent(mContext, LoginActivity::class.java).apply { putExtra("type", pageType) })
        }

        /**
         * Clears emailVerifyCode before the new verification screen opens, then starts it under
         * request 10001 with shared-element transitions named "tn1" and "bt1" on the title and
         * register button. The result is handled by the 10001 branch of onActivityResult, which
         * chooses the next step from loginMode.
         */
        @JvmStatic
        fun startPhoneVerification(activity: LoginActivity, registerType: Int) {
            activity.emailVerifyCode = ""
            val emailIntent = Intent(activity, PhoneVerificationActivity::class.java)
            emailIntent.putExtra("type", registerType)
            activity.startActivityForResult(
                emailIntent,
                10001,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    Pair<View, String>(activity.findViewById<TextView>(R.id.tv_title), "tn1"),
                    Pair<View, String>(activity.findViewById<TextView>(R.id.tv_register), "bt1")
                ).toBundle()
            )
        }

        /**
         * Goes ahead only when checkEmailValid passes; on failure that check has already shown its
         * own toast or dialog. The current loginMode goes along as "uiStatus", and the same
         * request code 10001 is used, so both verification screens share one result branch.
         */
        @JvmStatic
        fun startCaptchaEmail(activity: LoginActivity) {
            if (activity.checkEmailValid()) {
                activity.emailVerifyCode = ""
                val emailIntent = Intent(activity, CaptchaEmailActivity::class.java)
                emailIntent.putExtra("email", activity.findViewById<EditText>(R.id.et_email).text.toString())
                emailIntent.putExtra("uiStatus", activity.loginMode)
                activity.startActivityForResult(
                    emailIntent,
                    10001,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        Pair<View, String>(activity.findViewById<TextView>(R.id.tv_title), "tn1")
                    ).toBundle()
                )
            }
        }
    }

    /**
     * Assigned only in the Yandex branch of onSingleClick, just before the request-21 auth
     * activity starts. It is read in the request-21 branch of onActivityResult.
     */
    lateinit var yandexAuthSdk: YandexAuthSdk
    /**
     * Created in initListener. The line just before the request-22890 check in onActivityResult
     * reads it on every non-null result, and the OK icon click also uses it.
     */
    lateinit var mOdnoklassniki: Odnoklassniki
    /**
     * Holds the current step number. onKeyDown reads it to choose the previous step, the 10001
     * result to choose the next one, startCaptchaEmail to fill "uiStatus", and onLoginSuccess to
     * choose the main-screen argument.
     */
    var loginMode = 0 // 由哪个入口进入页面,返回的时候需判断,好知道往哪个页面返回
    /**
     * Filled from the "data" extra of a 10001 result, with a missing extra stored as an empty
     * string. Both verification launchers reset it to empty.
     */
    var emailVerifyCode = ""
    /**
     * Each presenter or model gets this activity for both constructor arguments. The activity
     * implements PasswordView, LoginView, RegisterView and MapView, and the overrides below are
     * those callbacks.
     */
    val passwordPresenter = PasswordPresenter(this, this)
    val loginModel = LoginModel(this, this)
    val registerPresenter = RegisterPresenter(this, this)
    val yandexTokenPresenter = YandexTokenPresenter(this, this)
    /**
     * The Facebook SDK delivers login results through this manager. onActivityResult passes every
     * result to it first so that the callback registered in onViewReady can fire.
     */
    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    val loginManager: LoginManager = LoginManager.getInstance()
    /**
     * The default locale's country, read once when the activity instance is built. Every
     * loginByType branch passes it to LoginModel.login.
     */
    val mCountry: String = Locale.getDefault().country

    /** 三方id **/
    var thirdPartyId = ""

    /** vk的返回值**/
    var vkUserId = ""

    /** ok的返回值**/
    var okUserId = ""

    /** yandex的返回值**/
    var yandexUserId = ""

    /** 三方邮箱 **/
    var thirdPartyEmail = ""

    /**
     * Registers this activity as the click listener for the five provider icons and the agreement
     * text; onSingleClick then tells them apart. The Facebook callback is attached to
     * callbackManager, so it only runs once onActivityResult has passed a result on.
     */
    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_google).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_facebook).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_vk).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_ok).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_yandex).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(this)
        val fbAuthCallback = object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                DebugLog.logError(logTag, "facebook登录取消")
            }

            // Records the failure in Crashlytics with the H5 base URL built for an empty path as
            // context. The user then gets a toast, and the screen stays on its current step.
            override fun onError(error: FacebookException) {
                DebugLog.logError(logTag, "facebook登录失败 $error")
                // Throws NullPointerException if the application instance has not been set, which
                // stops the Crashlytics logging that follows.
                Objects.requireNonNull(BaseApplication.INSTANCE)
                FirebaseCrashlytics.getInstance().log("Facebook登录失败 ->环境：" + InternationalHelper.buildH5Url(this@LoginActivity, ""))
                FirebaseCrashlytics.getInstance().recordException(error)
                showToast(getString(R.string.facebook_login_failed))
            }

            // A successful Facebook login does not sign in to the backend directly. It asks the
            // Graph "me" endpoint for only the id and email fields, and FacebookLoginCallback
            // handles the reply asynchronously.
            override fun onSuccess(result: LoginResult) {
                // 用登录结果的token请求me的id和email
                val request = GraphRequest.newMeRequest(result.accessToken, FacebookLoginCallback(this@LoginActivity))
                val parameters = Bundle()
                parameters.putString("fields", "id,email")
                request.parameters = parameters
                request.executeAsync()
            }
        }
        loginManager.registerCallback(callbackManager, fbAuthCallback)
    }

    /**
     * Pre-fills the email field from the preference that onLoginSuccess writes. A missing or empty
     * value leaves the field as the layout set it.
     */
    override fun onDataLoaded() {
        val loginEmail = SharedPrefsUtil.getString(this, "32login_user_email")
        if(!TextUtils.isEmpty(loginEmail)){
            findViewById<EditText>(R.id.et_email).setText(loginEmail)
        }
    }

    /**
     * Registers for EventBus so that the 7001 tag posted after login reaches eventBaseBusResult,
     * then shows the starting step, which defaults to 0. switchPageMode calls findViewById on
     * views from activity_login, so initData must already have set the content view.
     */
    override fun initListener() {
        EventBus.getDefault().register(this)
        switchPageMode(intent.getIntExtra("type", 0))
        // Blank OK credentials throw here, after the first step is already on screen, so
        // mOdnoklassniki is never assigned and the activity fails to start.
        if (OK_APPID.isBlank() || OK_APPKEY.isBlank()) {
            throw IllegalArgumentException(getString(ru.ok.android.sdk.R.string.no_application_data))
        }
        mOdnoklassniki = Odnoklassniki(applicationContext, OK_APPID, OK_APPKEY)
    }

    /**
     * Every findViewById in this class depends on this layout being set.
     */
    override fun initData() {
        setContentView(R.layout.activity_login)
    }

    /**
     * Ignores the request value and always passes ACTIVITY_NEED_NOT_CHECK_CLIPBOARD to the base
     * class.
     */
    override fun checkLoginState(request: Int) {
        super.checkLoginState(ACTIVITY_NEED_NOT_CHECK_CLIPBOARD)
    }

    /**
     * Shows or hides the same default loading dialog for every API type.
     */
    override fun psShowLoading(apiType: String, doLoading: Boolean) {
        showLoadingDialogWithDefaults(doLoading)
    }

    /**
     * Login error codes move the screen to a step instead of showing a toast. For example, 40005
     * leads to step 9 (set password) and 40006 to step 5 (email needed). 40004, 40009, 40011 and
     * 40013 go straight to password steps, while 40006, 40010, 40012 and 40014 go to email-entry
     * steps. Any other code, or any other API, shows the server message.
     */
    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        when (apiType) {
            "user/post_app_login" -> {
                when (code) {
                    40004 -> switchPageMode(8)
                    40005 -> switchPageMode(9)
                    40006 -> switchPageMode(5)
                    40009 -> switchPageMode(11)
                    40010 -> switchPageMode(10)
                    40011 -> switchPageMode(13)
                    40012 -> switchPageMode(12)
                    40013 -> switchPageMode(15)
                    40014 -> switchPageMode(14)
                    else -> showToast(msg)
                }
            }
            "user/post_register" -> {
                // An already-registered account gets a dialog whose confirm button offers a
                // password reset, handled by DialogClickHandler. Other registration errors show
                // the server message.
                if (code == 40015) {
                    showAlertDialog(
                        getString(R.string.tips), getString(R.string.account_already_exists_tips), getString(R.string.reset_password), getString(R.string.cancel), DialogClickHandler(this), null, true
                    )
                }else{
                    showToast(msg)
                }
            }
            else -> showToast(msg)
        }
    }

    /**
     * Sends one login request. The type decides which slot of LoginModel.login carries the
     * provider id: type 2 uses the fifth argument, 7 the ninth, 6 the tenth and 8 the eleventh,
     * while type 3 sends only the email. For example, loginByType(8, "", "123") blanks the email
     * field and sends "123" last. Types outside 1, 2, 3, 6, 7 and 8 do nothing.
     */
    fun loginByType(loginType: Int = 1, thirdPartyEmail: String = "", thirdPartyIdValue: String = "") {
        when (loginType) {
            1 -> {
                // Type 1 checks the email first and then the password. The first failure shows its
                // own message and stops before any request is made.
                if (!checkEmailValid()) return
                if (!checkPasswordValid()) return
                val email = findViewById<EditText>(R.id.et_email).text.toString()
                val pw = findViewById<EditText>(R.id.et_pw).text.toString()
                loginModel.login(loginType, email, pw, "", "", "", mCountry, "", "", "", "")
            }
            2 -> {
                thirdPartyId = thirdPartyIdValue
                this.thirdPartyEmail = thirdPartyEmail
                // Third-party branches copy the provider email into the email field. The
                // set-password steps read that field to show which account is being completed.
                findViewById<EditText>(R.id.et_email).setText(thirdPartyEmail)
                loginModel.login(loginType, thirdPartyEmail, "", "", thirdPartyIdValue, "", mCountry, "", "", "", "")
            }
            3 -> {
                findViewById<EditText>(R.id.et_email).setText(thirdPartyEmail)
                loginModel.login(loginType, thirdPartyEmail, "", "", "", "", mCountry, "", "", "", "")
            }
            6 -> {
                vkUserId = thirdPartyIdValue
                findViewById<EditText>(R.id.et_email).setText(thirdPartyEmail)
                loginModel.login(loginType, thirdPartyEmail, "", "", "", "", mCountry, "", "", thirdPartyIdValue, "")
            }
            7 -> {
                okUserId = thirdPartyIdValue
                findViewById<EditText>(R.id.et_email).setText(thirdPartyEmail)
                loginModel.login(loginType, thirdPartyEmail, "", "", "", "", mCountry, "", thirdPartyIdValue, "", "")
            }
            8 -> {
                yandexUserId = thirdPartyIdValue
                findViewById<EditText>(R.id.et_email).setText(thirdPartyEmail)
                loginModel.login(loginType, thirdPartyEmail, "", "", "", "", mCountry, "", "", "", thirdPartyIdValue)
            }
        }
    }

    /**
     * When visible is false, only the label and the row container are hidden, and each icon keeps
     * whatever visibility it had. When visible is true, Google and Facebook are shown, VK only if
     * the stored country code is "RU", and OK and Yandex only if showOkAndYandex is also true. For
     * example, step 2 in RU shows VK, Google and Facebook.
     */
    fun setOtherLoginVisible(visible: Boolean, showOkAndYandex: Boolean) {
        if (visible) {
            findViewById<TextView>(R.id.tv_login_others).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_login_others).visibility = View.VISIBLE
            // vk、ok、yandex只在俄罗斯地区显示
            if (SharedPrefsUtil.getCountry(this).isoCode2 == "RU") {
                findViewById<ImageView>(R.id.iv_vk).visibility = View.VISIBLE
                if (showOkAndYandex) {
                    findViewById<ImageView>(R.id.iv_ok).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_yandex).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_ok).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_yandex).visibility = View.GONE
                }
            } else {
                findViewById<ImageView>(R.id.iv_vk).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_ok).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_yandex).visibility = View.GONE
            }
            findViewById<ImageView>(R.id.iv_google).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_facebook).visibility = View.VISIBLE
            return
        }
        findViewById<TextView>(R.id.tv_login_others).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_login_others).visibility = View.GONE
    }

    /**
     * Works in three phases. It stores the step, hides every optional widget except the back bar,
     * re-shows the widgets for the step, and then binds click actions for the step. Because
     * loginMode is set first, actions created here and onKeyDown already see the new step. Titles
     * and hints are set again on every call.
     */
    fun switchPageMode(stepType: Int) {
        loginMode = stepType
        var backBar = findViewById<LinearLayout>(R.id.ll_back_nobg)
        backBar.visibility = View.VISIBLE
        val placeholder = findViewById<View>(R.id.view_placeholder)
        placeholder.visibility = View.GONE
        val llLogo = findViewById<LinearLayout>(R.id.ll_logo)
        llLogo.visibility = View.GONE
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.visibility = View.GONE
        val tvOthersOptions = findViewById<TextView>(R.id.tv_others_options)
        tvOthersOptions.visibility = View.GONE
        val tvUsePhone = findViewById<TextView>(R.id.tv_use_phone)
        tvUsePhone.visibility = View.GONE
        val tilEmail = findViewById<TextInputLayout>(R.id.til_email)
        tilEmail.visibility = View.GONE
        val tilPw = findViewById<TextInputLayout>(R.id.til_pw)
        tilPw.visibility = View.GONE
        findViewById<TextView>(R.id.tv_forgetpw).visibility = View.GONE
        findViewById<TextView>(R.id.tv_agree).visibility = View.GONE
        findViewById<TextView>(R.id.tv_register).visibility = View.GONE
        findViewById<TextView>(R.id.tv_login).visibility = View.GONE
        // Hides the provider row by default; only steps 0, 1 and 2 turn it back on.
        setOtherLoginVisible(false, true)
        when (stepType) {
            // Step 0 is the start page with the logo and separate register and login buttons. It
            // hides the keyboard and clears the password so nothing typed earlier stays when the
            // user comes back.
            0 -> {
                hideKeyboard(this.window.decorView)
                placeholder.visibility = View.VISIBLE
                llLogo.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
                setOtherLoginVisible(true, true)
                findViewById<TextView>(R.id.tv_register).text = getString(R.string.register)
                findViewById<EditText>(R.id.et_pw).setText("")
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            }
            // Step 1 is the email/password form. The register button is relabelled as login and
            // becomes the submit button through LoginRefreshAction in the second when-block.
            1 -> {
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.til_email).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.til_pw).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_forgetpw).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
                setOtherLoginVisible(true, true)
                findViewById<TextView>(R.id.tv_use_phone).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.login)
                findViewById<TextInputLayout>(R.id.til_email).hint = getString(R.string.email)
                findViewById<TextInputLayout>(R.id.til_pw).hint = getString(R.string.password_hint)
                findViewById<TextView>(R.id.tv_register).text = getString(R.string.login)
                findViewById<EditText>(R.id.et_pw).setText("")
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.til_email).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_agree).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_use_phone).visibility = View.VISIBLE
                setOtherLoginVisible(true,false)
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.register)
                findViewById<TextInputLayout>(R.id.til_email).hint = getString(R.string.email)
                findViewById<TextView>(R.id.tv_register).text = getString(R.string.next)
                findViewById<EditText>(R.id.et_pw).setText("")
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.til_email).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_use_phone).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.forgot_password)
                findViewById<TextInputLayout>(R.id.til_email).hint = getString(R.string.email)
                findViewById<TextView>(R.id.tv_register).text = getString(R.string.next)
            }
            // These are email-entry steps for the third-party and server-error flows. The email
            // field gets focus and the keyboard opens.
            4, 5, 10, 12, 14 -> {
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.til_email).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_others_options).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.email_needed_for_login)
                findViewById<TextInputLayout>(R.id.til_email).hint = getString(R.string.email)
                findViewById<TextView>(R.id.tv_register).text = getString(R.string.next)
                findViewById<TextView>(R.id.tv_others_options).text = getString(R.string.email_needed_for_login)
                findViewById<EditText>(R.id.et_email).let {
                    showKeyboard(it, true)
                }
            }
            // These are set-password steps. The email field is hidden, so its current text is
            // copied into tv_others_options as a label, and the password field is cleared and
            // focused.
            6, 7, 8, 9, 11, 13, 15, 17 -> {
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.til_pw).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_others_options).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.set_password)
                findViewById<TextInputLayout>(R.id.til_pw).hint = getString(R.string.new_password_hint)
                findViewById<TextView>(R.id.tv_register).text = getString(R.string.complete)
                findViewById<TextView>(R.id.tv_others_options).text = findViewById<EditText>(R.id.et_email).text.toString()
                findViewById<EditText>(R.id.et_pw).setText("")
                findViewById<EditText>(R.id.et_pw).let {
                    showKeyboard(it, true)
                }
            }
            // Step 16 has the same layout as step 3, but with a reset-password title. A 10001
            // result moves it to step 17.
            16 -> {
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.til_email).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_use_phone).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.reset_password)
                findViewById<TextInputLayout>(R.id.til_email).hint = getString(R.string.email)
                findViewById<TextView>(R.id.tv_register).text = getString(R.string.next)
            }
        }

        // The second when-block rebinds the click actions for the new step. Email-entry steps (2,
        // 3, 4, 5, 10, 12, 14, 16) pass stepType to their actions, so the same buttons act
        // differently on each step.
        when (stepType) {
            0 -> {
                findViewById<ImageView>(R.id.iv_back).setSingleClickListener(block = ImageFinishAction(this))
                findViewById<TextView>(R.id.tv_forgetpw).setSingleClickListener(block = EmptyTextActionE)
                findViewById<TextView>(R.id.tv_register).setSingleClickListener(block = LoginOptionTwoAction(this))
                findViewById<TextView>(R.id.tv_login).setSingleClickListener(block = LoginOptionOneAction(this))
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_back).setSingleClickListener(block = ImageLoginZeroAction(this))
                findViewById<TextView>(R.id.tv_forgetpw).setSingleClickListener(block = LoginOptionThreeAction(this))
                findViewById<TextView>(R.id.tv_register).setSingleClickListener(block = LoginRefreshAction(this))
                findViewById<TextView>(R.id.tv_login).setSingleClickListener(block = EmptyTextActionF)
                findViewById<TextView>(R.id.tv_use_phone).setSingleClickListener(block = LoginFiveAction(this))
            }
            2, 3, 4, 5, 10, 12, 14, 16 -> {
                findViewById<TextView>(R.id.tv_use_phone).setSingleClickListener(block = LoginModeClickAction(stepType, this))
                findViewById<ImageView>(R.id.iv_back).setSingleClickListener(block = ImageLoginResetAction(this))
                findViewById<TextView>(R.id.tv_forgetpw).setSingleClickListener(block = EmptyTextActionA)
                findViewById<TextView>(R.id.tv_register).setSingleClickListener(block = LoginStepAction(this, stepType))
                findViewById<TextView>(R.id.tv_login).setSingleClickListener(block = EmptyTextActionB)
            }
            6, 7, 8, 9, 11, 13, 15, 17 -> {
                findViewById<ImageView>(R.id.iv_back).setSingleClickListener(block = ImageLoginResetActionB(this))
                findViewById<TextView>(R.id.tv_forgetpw).setSingleClickListener(block = EmptyTextActionC)
                findViewById<TextView>(R.id.tv_register).setSingleClickListener(block = LoginSubmitAction(this))
                findViewById<TextView>(R.id.tv_login).setSingleClickListener(block = EmptyTextActionD)
            }
        }
    }

    /**
     * Tag 7001 is posted by onLoginSuccess and closes this screen. The tag is still passed to the
     * base class afterwards.
     */
    override fun eventBaseBusResult(eTag: IntTag) {
        if (eTag.value == 7001) {
            finish()
        }
        super.eventBaseBusResult(eTag)
    }

    /**
     * An empty field gets a toast, and text that EmailValidator rejects gets a dialog instead.
     * Both cases return false and leave the text in place.
     */
    fun checkEmailValid(): Boolean {
        if (EditTextUtils.isEmpty(findViewById<EditText>(R.id.et_email))) {
            showToast(getString(R.string.enter_email))
            return false
        }
        if (!EmailValidator.isEmail(findViewById<EditText>(R.id.et_email).text.toString())) {
            val message = getString(R.string.please_input_the_correct_email_address)
            val cancelText = getString(R.string.i_know)
            showAlertDialog(getString(R.string.tips), message, cancelText, "", null, null, true)
            return false
        }

        return true
    }

    fun checkPasswordValid(): Boolean {
        if (EditTextUtils.isEmpty(findViewById<EditText>(R.id.et_pw))) {
            showToast(getString(R.string.enter_password))
            return false
        }

        // Accepts 8 to 16 UTF-16 characters, both ends included. For example, a 7-character
        // password opens the length dialog and a 16-character one passes.
        if (findViewById<EditText>(R.id.et_pw).text.toString().length < 8 || findViewById<EditText>(R.id.et_pw).text.toString().length > 16) {
            val message = getString(R.string.password_length)
            val cancelText = getString(R.string.i_know)
            showAlertDialog(getString(R.string.tips), message, cancelText, "", null, null, true)
            return false
        }

        return true
    }


    /**
     * The back key moves to an earlier step instead of leaving the screen, except on step 0. Each
     * set-password step returns to its email step: 6 to 2, 7 to 3, 8 to 4, 9 to 5, 11 to 10, 13 to
     * 12, 15 to 14 and 17 to 16. Steps 1 to 5 and any other step return to 0. Keys other than back
     * go to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> when (loginMode) {
                0 -> return super.onKeyDown(keyCode, event)
                1, 2, 3, 4, 5 -> {
                    switchPageMode(0)
                    return true
                }
                6 -> {
                    switchPageMode(2)
                    return true
                }
                7 -> {
                    switchPageMode(3)
                    return true
                }
                8 -> {
                    switchPageMode(4)
                    return true
                }
                9 -> {
                    switchPageMode(5)
                    return true
                }
                11 -> {
                    switchPageMode(10)
                    return true
                }
                13 -> {
                    switchPageMode(12)
                    return true
                }
                15 -> {
                    switchPageMode(14)
                    return true
                }
                17 -> {
                    switchPageMode(16)
                    return true
                }
                else -> {
                    switchPageMode(0)
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * An empty or null map counts as a failed login. Without a "default_email" key nothing happens
     * at all. Values are turned into text with toString, so a null email becomes the text "null",
     * which is not empty and is sent as the email.
     */
    override fun showMap(map: Map<String, Any>?) {
        if (map.isNullOrEmpty()) {
            showToast(getString(R.string.login_failed))
            return
        }
        DebugLog.logError(logTag, "map:$map")
        if (map.containsKey("default_email")) {
            val defaultEmail = map.get("default_email").toString()

            if (TextUtils.isEmpty(defaultEmail)) {
                // An empty default email still logs in as type 8, with only the id.
                loginByType(8, thirdPartyIdValue = map.get("id").toString())

            } else {
                loginByType(8, defaultEmail, map.get("id").toString())
            }
        }
    }

    /**
     * Facebook gets every result first, before the null check, because its SDK delivers its own
     * results. A null data intent returns early, so the VK and OK handlers below also never see
     * it. Request 20 is Google, 21 is Yandex, 10001 is a verification screen and 22890 is OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (null == data) {
            return
        }
        when (requestCode) {
            20 -> {
                try {
                    // getResult throws ApiException when the Google sign-in did not succeed, and
                    // that case is handled by the catch below.
                    val googleSignInAccount = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                    if (null == googleSignInAccount) {
                        showToast(getString(R.string.no_email_from_google))
                        return
                    }
                    DebugLog.logDebug(logTag, "Google登录三方结果 email:" + googleSignInAccount.email)
                    // A Google account without an email cannot be used, because type 3 sends only
                    // the email.
                    if(TextUtils.isEmpty(googleSignInAccount.email)){
                        showToast(getString(R.string.no_email_from_google))
                    } else {
                        loginByType(3, googleSignInAccount.email!!)
                    }
                } catch (apiException: ApiException) {
                    if (DebugLog.loggingEnabled) {
                        Log.e(logTag, "Google sign in failed", apiException)
                    }
                    Objects.requireNonNull(BaseApplication.INSTANCE)
                    FirebaseCrashlytics.getInstance().log("Google登录失败 ->环境：" + InternationalHelper.buildH5Url(this, ""))
                    FirebaseCrashlytics.getInstance().recordException(apiException)
                    showToast(getString(R.string.google_login_failed))
                }
            }

            21 -> {
                val authSDK = yandexAuthSdk
                val token: YandexAuthToken?
                if (resultCode != Activity.RESULT_OK) {
                    token = null
                } else {
                    // An auth error sent back by the Yandex activity is rethrown from
                    // onActivityResult instead of being shown as a toast.
                    val error = data.getSerializableExtra("com.yandex.authsdk.EXTRA_ERROR") as YandexAuthException?
                    if (error != null) {
                        Log.d("a", "Exception received")
                        throw error
                    }
                    token = data.getParcelableExtra("com.yandex.authsdk.EXTRA_TOKEN")
                }
                if (null == token) {
                    showToast(getString(R.string.login_failed))
                } else {
                    val presenter = yandexTokenPresenter
                    val oauthToken = token.value
                    // The Yandex OAuth token is sent as the "oauthToken" query parameter to
                    // etcApis/getYandexTokenInfo. The reply is subscribed through ContextBinder
                    // with a YandexTokenCallback built from the presenter.
                    val params = mutableMapOf("oauthToken" to oauthToken)
                    val observable: Observable<BaseData<Map<String, Any>>> = ApiServiceFactory.getService(presenter.context)
                        .getMapData(CommonUtils.appendQueryParams(presenter.context, "etcApis/getYandexTokenInfo", params))
                    val presenterContext = presenter.context
                    val bound = ContextBinder.bindContext(presenterContext, "context", presenterContext, observable)
                    bound.subscribe(YandexTokenCallback(presenter, presenter.context))
                }
            }

            // A verification result moves each email step to its password step: 2 to 6, 3 to 7, 4
            // to 8, 5 to 9 and 16 to 17. In any other mode the code is only stored and the screen
            // stays where it is.
            10001 -> {
                emailVerifyCode = data.getStringExtra("data") ?: ""
                when (loginMode) {
                    2 -> switchPageMode(6)
                    3 -> switchPageMode(7)
                    4 -> switchPageMode(8)
                    5 -> switchPageMode(9)
                    16 -> switchPageMode(17)
                }
            }
        }

        // A VK token without an email logs in as type 6 with an empty email and the VK user id as
        // text.
        val onLoginResult = object : VKAuthCallback {
            override fun onLogin(token: VKAccessToken) {
                DebugLog.logError(logTag, "token:$token")
                loginByType(6, token.email ?: "", token.userId.toString())
            }

            override fun onLoginFailed(errorCode: Int) {
                showToast(getString(R.string.login_failed))
                DebugLog.logError(logTag, "errorCode:$errorCode")
            }
        }

        // VK授权结果
        VK.onActivityResult(requestCode, resultCode, data, onLoginResult)

        val odnoklassniki = mOdnoklassniki

        // On OK success, user info is fetched on an IO thread through ActivityActionListener and
        // delivered on the main thread. Only the "uid" field is used, so type 7 logs in with an
        // empty email.
        if (requestCode == 22890) {
            val okListener: OkListener = object : OkListener {
                override fun onSuccess(json: JSONObject) {
                    // 获取用户信息
                    Observable.create(ActivityActionListener(this@LoginActivity)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
                        override fun onComplete() {

                        }

                        override fun onError(e: Throwable) {
                            showToast(getString(R.string.login_failed))
                            if (DebugLog.loggingEnabled) {
                                Log.e(logTag, "OK 登录失败2： " + e.message, e)
                            }
                        }

                        override fun onNext(t: JSONObject) {
                            DebugLog.logDebug(logTag, "OK 登录成功:$t")
                            loginByType(7, thirdPartyIdValue = t.get("uid").toString())
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
                }

                override fun onError(error: String?) {
                    showToast(getString(R.string.login_failed))
                    DebugLog.logError(logTag, "OK 登录失败1：$error")
                }
            }

            odnoklassniki.onAuthActivityResult(requestCode, resultCode, data, okListener)
        }
    }

    /**
     * Each click is matched against the icons in turn. Google starts under request 20 and Yandex
     * under 21, both handled in onActivityResult. Facebook's result reaches callbackManager, and
     * VK and OK are picked out by their own SDKs in onActivityResult.
     */
    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_google)) { // Google
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()
            val mGoogleSignInClient = GoogleSignIn.getClient(this, options)
            val signInIntent: Intent = mGoogleSignInClient.signInIntent
            startActivityForResult(signInIntent, 20)

        } else if (v == findViewById<ImageView>(R.id.iv_facebook)) { // facebook
            val manager = loginManager
            // Uses the native Facebook app when it can, falling back otherwise, and asks for the
            // profile and email permissions that the Graph "me" request relies on.
            manager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)
            val permissions: Collection<String> = listOf("public_profile", "email")
            manager.logInWithReadPermissions(this, permissions)

        }else if(v == findViewById<ImageView>(R.id.iv_vk)){//VK
            val scopes = listOf(VKScope.EMAIL)
            // 已安装VK客户端时走客户端授权,否则走网页授权
            VK.login(this, scopes)
        }else if (v == findViewById<ImageView>(R.id.iv_ok)){//Ok
            val odnoklassniki = mOdnoklassniki
            odnoklassniki.requestAuthorization(this, OK_REDIRECTURI, OkAuthType.ANY, "LONG_ACCESS_TOKEN")
        } else if (v == findViewById<ImageView>(R.id.iv_yandex)) {
                // A new Yandex SDK is built on each click and kept in yandexAuthSdk. Its auth
                // activity is started directly, with options and login options passed as intent
                // extras.
                val options = YandexAuthOptions(this, false)
                val authSDK = YandexAuthSdk(this, options)
                yandexAuthSdk = authSDK
                val loginOptions = YandexAuthLoginOptions(null, null, null, true)
                val authIntent = Intent(authSDK.context, AuthSdkActivity::class.java).apply {
                    putExtra("com.yandex.authsdk.EXTRA_OPTIONS", options)
                    putExtra("com.yandex.authsdk.EXTRA_LOGIN_OPTIONS", loginOptions)
                }
                startActivityForResult(authIntent, 21)
            }else if(v == findViewById<TextView>(R.id.tv_agree)){
            // Opens the user agreement page in the in-app H5 screen, with an empty title, sharing
            // turned off, and no main-screen launch afterwards.
            val link = H5DomainHolder.getInstance().buildH5Url("/h5/userAgreement")
            val intent = Intent(this, ShowH5Activity::class.java)
            intent.putExtra("title", "")
            intent.putExtra("link", link)
            intent.putExtra("shareLink", link)
            intent.putExtra("content", "")
            intent.putExtra("canShare", false)
            intent.putExtra("transferField", null as Serializable?)
            intent.putExtra("activityNeedStartMain", false)
            intent.putExtra("regionType", 0)
            startActivity(intent)
        }
    }

    /**
     * Logs in again with the email and new password still in the form. loginByType has to run
     * before switchPageMode(1), because step 1 clears the password field.
     */
    override fun onPasswordUpdated(response: String?) {
        showToast(getString(R.string.password_changed))
        loginByType()
        switchPageMode(1)
    }

    /**
     * Logs in with the email and password just registered, then records the sign-up with Facebook,
     * the app's own event logger, Kochava and Firebase.
     */
    override fun onRegisterSuccess(response: String?) {
        loginByType()
        FacebookAnalyticsHelper.instance.logEvent(this, "fb_mobile_complete_registration",
            params = mapOf("fb_registration_method" to "Email",
                "fb_currency" to AppRuntimeCache.getInstance().getCurrency(this).code))
        EventLogger.instance.logEvent(this, "user_register")
        Tracker.sendEvent(Tracker.Event(8))
        FirebaseAnalyticsHelper.instance.logEvent(this, "sign_up", mapOf("method" to "email"))
    }

    /**
     * Needs a user with a country and a language; anything else shows the incomplete-data toast
     * and stays on the screen. Both branches save the user, the email and phone preferences and
     * the locale, and set analytics user ids before posting 7001. The pending link is read before
     * any of this is saved.
     */
    override fun onLoginSuccess(bean: UserInfoBean?) {
        if (bean != null && bean.country != null && bean.language != null) {
            val pendingLink = AppRuntimeCache.getInstance().link
            if (InternationalHelper.isMatchingLocale(this, bean.country, bean.currency, bean.language)) {
                SharedPrefsUtil.saveUserInfo(this, bean)
                SharedPrefsUtil.put(this, "32login_user_email", bean.email)
                SharedPrefsUtil.put(this, "33login_user_phone", bean.phoneNumber)
                InternationalHelper.saveLocale(this, bean.country, bean.currency, bean.language)
                Objects.requireNonNull(BaseApplication.INSTANCE)
                FirebaseAnalytics.getInstance(this).setUserId(bean.userId)
                FirebaseCrashlytics.getInstance().setUserId(bean.userId)
                EventBus.getDefault().post(IntTag(7001))
                // When the account's locale matches the current one, no new main screen is
                // started. A pending deep link is instead posted as tag 7700.
                if(!TextUtils.isEmpty(pendingLink)) {
                    EventBus.getDefault().post(IntObjectTag4(7700, pendingLink))
                }
            } else {
                SharedPrefsUtil.saveUserInfo(this, bean)
                SharedPrefsUtil.put(this, "32login_user_email", bean.email)
                SharedPrefsUtil.put(this, "33login_user_phone", bean.phoneNumber)
                InternationalHelper.saveLocale(this, bean.country, bean.currency, bean.language)
                Objects.requireNonNull(BaseApplication.INSTANCE)
                FirebaseAnalytics.getInstance(this).setUserId(bean.userId)
                FirebaseCrashlytics.getInstance().setUserId(bean.userId)
                EventBus.getDefault().post(IntTag(7001))
                // When the locale differs, the main screen is started with 4 after steps 6, 8, 9,
                // 11, 13 and 15, and with 3 otherwise. For example, finishing the forgot-password
                // path at step 7 passes 3.
                MainActivity.start(this, when (loginMode) {
                    6, 8, 9, 11, 13, 15 -> 4
                    else -> 3
                })
            }
            // The login event always reports the method as email, even after a third-party login,
            // and the screen closes.
            FirebaseAnalyticsHelper.instance.logEvent(this, "login", mapOf("method" to "email"))
            finish()
            return
        }
        showToast(getString(R.string.login_data_incomplete))
    }


}
