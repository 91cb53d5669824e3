package com.valrenor.shopsave.activity.login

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
import app.click.ObservableHelper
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
import app.login.actions.FacebookUserCallback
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
import app.network.RequestBodyFactory
import app.search.history.EditTextUtils
import app.search.history.OkUserInfoSource
import app.shop.user.LoginModel
import app.shop.user.LoginView
import app.user.PasswordPresenter
import app.user.PasswordView
import app.user.RegisterPresenter
import app.user.RegisterView
import app.util.EmailValidator
import com.valrenor.shopsave.utils.help.setSingleClickListener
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
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginClient
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.kochava.base.Tracker
import com.vk.api.sdk.auth.VKScope
import com.vk.api.sdk.ui.VKWebViewAuthActivity
import com.yandex.authsdk.YandexAuthException
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthToken
import com.yandex.authsdk.internal.AuthSdkActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.ok.android.sdk.OkAuthActivity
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
        fun start(mContext: Context, pageType: Int) {
            mContext.startActivity(Intent(mContext, LoginActivity::class.java).apply { putExtra("type", pageType) })
        }

        @JvmStatic
        fun startPhoneVerification(activity: LoginActivity, registerType: Int) {
            activity.userEmail = ""
            val emailIntent = Intent(activity, PhoneVerificationActivity::class.java)
            emailIntent.putExtra("type", registerType)
            activity.startActivityForResult(
                emailIntent,
                10001,
                y.c_2.a(
                    activity,
                    i0.c_2<View, String>(activity.findViewById<TextView>(R.id.tv_title), "tn1"),
                    i0.c_2<View, String>(activity.findViewById<TextView>(R.id.tv_register), "bt1")
                ).b()
            )
        }

        @JvmStatic
        fun startCaptchaEmail(activity: LoginActivity) {
            if (activity.checkEmailValid()) {
                activity.userEmail = ""
                val emailIntent = Intent(activity, CaptchaEmailActivity::class.java)
                emailIntent.putExtra("email", activity.findViewById<EditText>(R.id.et_email).text.toString())
                emailIntent.putExtra("uiStatus", activity.loginMode)
                activity.startActivityForResult(
                    emailIntent,
                    10001,
                    y.c_2.a(
                        activity,
                        i0.c_2<View, String>(activity.findViewById<TextView>(R.id.tv_title), "tn1")
                    ).b()
                )
            }
        }
    }

    lateinit var yandexAuthSdk: ni.a_2
    lateinit var mOdnoklassniki: el.b_2
    var loginMode = 0 // 由哪个入口进入页面,返回的时候需判断,好知道往哪个页面返回
    var userEmail = ""
    val passwordPresenter = PasswordPresenter(this, this)
    val loginModel = LoginModel(this, this)
    val registerPresenter = RegisterPresenter(this, this)
    val yandexTokenPresenter = YandexTokenPresenter(this, this)
    val callbackManager: u7.h_2 = CallbackManagerImpl()
    val loginManager: LoginManager = LoginManager.a()
    val mCountry: String = Locale.getDefault().country

    /** 三方id **/
    var thirdPartyId = ""

    /** vk的返回值**/
    var socialToken6 = ""

    /** ok的返回值**/
    var socialToken7 = ""

    /** yandex的返回值**/
    var socialToken8 = ""

    /** 三方邮箱 **/
    var thirdPartyEmail = ""

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_google).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_facebook).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_vk).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_ok).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_yandex).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(this)
        val fbAuthCallback = object : u7.j_2<s8.f_2> {
            override fun a() {
                DebugLog.logError(TAG, "facebook登录取消")
            }

            override fun b(error: FacebookException) {
                DebugLog.logError(TAG, "facebook登录失败 $error")
                Objects.requireNonNull(BaseApplication.INSTANCE)
                ge.e_2.a().b("Facebook登录失败 ->环境：" + InternationalHelper.getEnvironment(this@LoginActivity, ""))
                ge.e_2.a().c(error)
                showToast(getString(2131820918))
            }

            override fun onSuccess(result: s8.f_2) {
                // 用登录结果的token请求me的id和email
                val request = GraphRequest(result.a_5, "me", null, null, com.facebook.a_2(FacebookUserCallback(this@LoginActivity)))
                val parameters = Bundle()
                parameters.putString("fields", "id,email")
                request.parameters = parameters
                request.d()
            }
        }
        val manager = callbackManager
        if (manager !is CallbackManagerImpl) {
            throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
        }
        val requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
        manager.a[requestCode] = s8.d_2(loginManager, fbAuthCallback)
    }

    override fun onDataLoaded() {
        val loginEmail = SharedPrefsUtil.getString(this, "32login_user_email")
        if(!TextUtils.isEmpty(loginEmail)){
            findViewById<EditText>(R.id.et_email).setText(loginEmail)
        }
    }

    override fun initListener() {
        tk.b_2.b().j(this)
        switchPageMode(intent.getIntExtra("type", 0))
        if ("YOUR_OK_APP_ID".isBlank() || "YOUR_OK_APP_KEY".isBlank()) {
            throw IllegalArgumentException(getString(ru.ok.android.sdk.R.string.no_application_data))
        }
        mOdnoklassniki = el.b_2(applicationContext, "YOUR_OK_APP_ID", "YOUR_OK_APP_KEY")
    }

    override fun initData() {
        setContentView(2131492941)
    }

    override fun checkLoginState(request: Int) {
        super.checkLoginState(16)
    }

    override fun showLoading(apiType: String, doLoading: Boolean) {
        showLoadingDialogWithDefaults(doLoading)
    }

    override fun onApiError(apiType: String, code: Int, msg: String) {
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
                if (code == 40015) {
                    showAlertDialog(
                        getString(2131821501), getString(R.string.account_already_exists_tips), getString(2131821336), getString(2131820684), DialogClickHandler(this), null, true
                    )
                }else{
                    showToast(msg)
                }
            }
            else -> showToast(msg)
        }
    }

    fun loginByType(loginType: Int = 1, thirdPartyEmail: String = "", thirdPartyIdValue: String = "") {
        when (loginType) {
            1 -> {
                if (!checkEmailValid()) return
                if (!checkPasswordValid()) return
                val email = findViewById<EditText>(R.id.et_email).text.toString()
                val pw = findViewById<EditText>(R.id.et_pw).text.toString()
                loginModel.login(loginType = loginType, email = email, password = pw, country = mCountry)
            }
            2 -> {
                thirdPartyId = thirdPartyIdValue
                this.thirdPartyEmail = thirdPartyEmail
                findViewById<EditText>(R.id.et_email).setText(thirdPartyEmail)
                loginModel.login(loginType = loginType, email = thirdPartyEmail, thirdPartyId = thirdPartyIdValue, country = mCountry)
            }
            3 -> {
                findViewById<EditText>(R.id.et_email).setText(thirdPartyEmail)
                loginModel.login(loginType = loginType, email = thirdPartyEmail, country = mCountry)
            }
            6 -> {
                socialToken6 = thirdPartyIdValue
                findViewById<EditText>(R.id.et_email).setText(thirdPartyEmail)
                loginModel.login(loginType = loginType, email = thirdPartyEmail, country = mCountry, vkId = thirdPartyIdValue)
            }
            7 -> {
                socialToken7 = thirdPartyIdValue
                findViewById<EditText>(R.id.et_email).setText(thirdPartyEmail)
                loginModel.login(loginType = loginType, email = thirdPartyEmail, country = mCountry, okId = thirdPartyIdValue)
            }
            8 -> {
                socialToken8 = thirdPartyIdValue
                findViewById<EditText>(R.id.et_email).setText(thirdPartyEmail)
                loginModel.login(loginType = loginType, email = thirdPartyEmail, country = mCountry, yandexId = thirdPartyIdValue)
            }
        }
    }

    fun setOtherLoginVisible(visible: Boolean, showOkAndYandex: Boolean) {
        if (visible) {
            findViewById<TextView>(R.id.tv_login_others).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_login_others).visibility = View.VISIBLE
            // vk、ok、yandex只在俄罗斯地区显示
            if (SharedPrefsUtil.getRegion(this).isoCode2 == "RU") {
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

    fun switchPageMode(stepType: Int) {
        loginMode = stepType
        var nestedScrollView = findViewById<LinearLayout>(R.id.ll_back_nobg)
        nestedScrollView.visibility = View.VISIBLE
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
        setOtherLoginVisible(false, true)
        when (stepType) {
            0 -> {
                onWindowDecor(this.window.decorView)
                placeholder.visibility = View.VISIBLE
                llLogo.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
                setOtherLoginVisible(true, true)
                findViewById<TextView>(R.id.tv_register).text = getString(2131821341)
                findViewById<EditText>(R.id.et_pw).setText("")
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.til_email).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.til_pw).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_forgetpw).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
                setOtherLoginVisible(true, true)
                findViewById<TextView>(R.id.tv_use_phone).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title).text = getString(2131821059)
                findViewById<TextInputLayout>(R.id.til_email).hint = getString(2131820871)
                findViewById<TextInputLayout>(R.id.til_pw).hint = getString(2131821316)
                findViewById<TextView>(R.id.tv_register).text = getString(2131821059)
                findViewById<EditText>(R.id.et_pw).setText("")
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.til_email).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_agree).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_use_phone).visibility = View.VISIBLE
                setOtherLoginVisible(true,false)
                findViewById<TextView>(R.id.tv_title).text = getString(2131821341)
                findViewById<TextInputLayout>(R.id.til_email).hint = getString(2131820871)
                findViewById<TextView>(R.id.tv_register).text = getString(2131821137)
                findViewById<EditText>(R.id.et_pw).setText("")
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.til_email).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_use_phone).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title).text = getString(2131820939)
                findViewById<TextInputLayout>(R.id.til_email).hint = getString(2131820871)
                findViewById<TextView>(R.id.tv_register).text = getString(2131821137)
            }
            4, 5, 10, 12, 14 -> {
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.til_email).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_others_options).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title).text = getString(2131820665)
                findViewById<TextInputLayout>(R.id.til_email).hint = getString(2131820871)
                findViewById<TextView>(R.id.tv_register).text = getString(2131821137)
                findViewById<TextView>(R.id.tv_others_options).text = getString(2131820665)
                findViewById<EditText>(R.id.et_email).let {
                    showSoftKeyboard(it, true)
                }
            }
            6, 7, 8, 9, 11, 13, 15, 17 -> {
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.til_pw).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_others_options).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title).text = getString(2131820877)
                findViewById<TextInputLayout>(R.id.til_pw).hint = getString(2131821317)
                findViewById<TextView>(R.id.tv_register).text = getString(2131820796)
                findViewById<TextView>(R.id.tv_others_options).text = findViewById<EditText>(R.id.et_email).text.toString()
                findViewById<EditText>(R.id.et_pw).setText("")
                findViewById<EditText>(R.id.et_pw).let {
                    showSoftKeyboard(it, true)
                }
            }
            16 -> {
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.til_email).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_use_phone).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title).text = getString(2131821336)
                findViewById<TextInputLayout>(R.id.til_email).hint = getString(2131820871)
                findViewById<TextView>(R.id.tv_register).text = getString(2131821137)
            }
        }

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

    override fun eventBaseBusResult(eTag: IntTag) {
        if (eTag.type == 7001) {
            finish()
        }
        super.eventBaseBusResult(eTag)
    }

    fun checkEmailValid(): Boolean {
        if (EditTextUtils.isEmpty(findViewById<EditText>(R.id.et_email))) {
            showToast(getString(2131821274))
            return false
        }
        if (!EmailValidator.isValid(findViewById<EditText>(R.id.et_email).text.toString())) {
            val unregisterMessage = getString(R.string.please_input_the_correct_email_address)
            val cancelText = getString(2131820798)
            showAlertDialog(getString(2131821501), unregisterMessage, cancelText, "", null, null, true)
            return false
        }

        return true
    }

    fun checkPasswordValid(): Boolean {
        if (EditTextUtils.isEmpty(findViewById<EditText>(R.id.et_pw))) {
            showToast(getString(2131821271))
            return false
        }

        if (findViewById<EditText>(R.id.et_pw).text.toString().length < 8 || findViewById<EditText>(R.id.et_pw).text.toString().length > 16) {
            val unregisterMessage = getString(R.string.password_length)
            val cancelText = getString(2131820798)
            showAlertDialog(getString(2131821501), unregisterMessage, cancelText, "", null, null, true)
            return false
        }

        return true
    }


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

    override fun showMap(map: Map<String, Any>?) {
        if (map.isNullOrEmpty()) {
            showToast(getString(2131821061))
            return
        }
        DebugLog.logError(TAG, "map:$map")
        if (map.containsKey("default_email")) {
            val defaultEmail = map.get("default_email").toString()

            if (TextUtils.isEmpty(defaultEmail)) {
                loginByType(8, thirdPartyIdValue = map.get("id").toString())

            } else {
                loginByType(8, defaultEmail, map.get("id").toString())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.a(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (null == data) {
            return
        }
        when (requestCode) {
            20 -> {
                try {
                    val googleSignInAccount = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                    if (null == googleSignInAccount) {
                        showToast(getString(2131821146))
                        return
                    }
                    DebugLog.logDebug(TAG, "Google登录三方结果 email:" + googleSignInAccount.d)
                    if(TextUtils.isEmpty(googleSignInAccount.d)){
                        showToast(getString(2131821146))
                    } else {
                        loginByType(3, googleSignInAccount.d!!)
                    }
                } catch (apiException: ApiException) {
                    if (DebugLog.loggingEnabled) {
                        Log.e(TAG, "Google sign in failed", apiException)
                    }
                    Objects.requireNonNull(BaseApplication.INSTANCE)
                    ge.e_2.a().b("Google登录失败 ->环境：" + InternationalHelper.getEnvironment(this, ""))
                    ge.e_2.a().c(apiException)
                    showToast(getString(2131820961))
                }
            }

            21 -> {
                val authSDK = yandexAuthSdk
                val token: YandexAuthToken?
                if (resultCode != -1) {
                    token = null
                } else {
                    val error = data.getSerializableExtra("com.yandex.authsdk.EXTRA_ERROR") as YandexAuthException?
                    if (error != null) {
                        j9.c_2.a(authSDK.a, "a", "Exception received")
                        throw error
                    }
                    token = data.getParcelableExtra("com.yandex.authsdk.EXTRA_TOKEN")
                }
                if (null == token) {
                    showToast(getString(2131821061))
                } else {
                    val presenter = yandexTokenPresenter
                    val oauthToken = token.value
                    val params = mutableMapOf("oauthToken" to oauthToken)
                    val observable: ti.g_2<BaseData<Map<String, Any>>> = ApiServiceFactory.getInstance(presenter.context)
                        .getYandexTokenInfo(RequestBodyFactory.create(presenter.context, "etcApis/getYandexTokenInfo", params))
                    val presenterContext = presenter.context
                    val bound = ObservableHelper.bindContext(presenterContext, "context", presenterContext, observable)
                    bound.a(YandexTokenCallback(presenter, presenter.context))
                }
            }

            10001 -> {
                userEmail = data.getStringExtra("data") ?: ""
                when (loginMode) {
                    2 -> switchPageMode(6)
                    3 -> switchPageMode(7)
                    4 -> switchPageMode(8)
                    5 -> switchPageMode(9)
                    16 -> switchPageMode(17)
                }
            }
        }

        val onLoginResult = object {
            fun a(token: fi.a_2) {
                DebugLog.logError(TAG, "token:$token")
                loginByType(6, token.e ?: "", token.a.toString())
            }

            fun b(errorCode: Int) {
                showToast(getString(2131821061))
                DebugLog.logError(TAG, "errorCode:$errorCode")
            }
        }
        val authManager = ei.c_2.c
            ?: throw UninitializedPropertyAccessException("lateinit property authManager has not been initialized")

        // VK授权结果
        var handled = false
        if (requestCode == 282) {
            var authResult: fi.d_2? = null
            val tokenData: Map<String, String?>? = when {
                data.hasExtra("extra-token-data") -> li.f_2.a(data.getStringExtra("extra-token-data"))
                data.extras != null -> {
                    val extrasMap = HashMap<String, String?>()
                    val keys = data.extras!!.keySet()
                    for (key in keys) {
                        extrasMap[key] = data.extras!!.get(key).toString()
                    }
                    extrasMap
                }
                else -> null
            }
            if (tokenData != null && tokenData["error"] == null) {
                try {
                    authResult = fi.d_2(fi.a_2(tokenData))
                } catch (e: Exception) {
                    Log.e(fi.b_2::class.java.simpleName, "Failed to get VK token", e)
                }
            }
            if (resultCode == -1 && authResult != null && authResult.b == 0) {
                val token = authResult.a!!
                val storage = authManager.a
                val values = HashMap<String, String?>()
                values["access_token"] = token.b
                values["secret"] = token.c
                values["https_required"] = if (token.h) "1" else "0"
                values["created"] = token.d.toString()
                values["expires_in"] = token.i.toString()
                values["user_id"] = token.a.toString()
                values["email"] = token.e
                values["phone"] = token.f
                values["phone_access_key"] = token.g
                for ((key, value) in values) {
                    storage.a(key, value)
                }
                val apiManager = ei.c_2.b
                    ?: throw UninitializedPropertyAccessException("lateinit property apiManager has not been initialized")
                apiManager.b(authResult.a.b, authResult.a.c)
                onLoginResult.a(authResult.a)
            } else {
                onLoginResult.b(1)
            }
            handled = true
        }
        if (handled && ei.c_2.c()) {
            ei.c_2.g.d()
        }

        val odnoklassniki = mOdnoklassniki

        if (requestCode == 22890) {
            val okListener: el.d_2 = object : el.d_2 {
                override fun a(json: JSONObject) {
                    // 获取用户信息
                    ej.b_2(OkUserInfoSource(this@LoginActivity)).e(lj.a_2.c).c(ui.a_2.a()).a(object : ti.l_2<JSONObject> {
                        override fun onComplete() {

                        }

                        override fun onError(e: Throwable) {
                            showToast(getString(2131821061))
                            if (DebugLog.loggingEnabled) {
                                Log.e(TAG, "OK 登录失败2： " + e.message, e)
                            }
                        }

                        override fun onNext(t: JSONObject) {
                            DebugLog.logDebug(TAG, "OK 登录成功:$t")
                            loginByType(7, thirdPartyIdValue = t.get("uid").toString())
                        }

                        override fun onSubscribe(d: vi.b_2) {

                        }

                    })
                }

                override fun onError(error: String?) {
                    showToast(getString(2131821061))
                    DebugLog.logError(TAG, "OK 登录失败1：error")
                }
            }

            val access_token = data.getStringExtra("access_token")
            if (access_token == null) {
                val error = data.getStringExtra("error")
                if (resultCode == 3 && okListener is el.c_2) {
                    okListener.b(error)
                } else {
                    okListener.onError(error)
                }
            } else {
                val session_secret_key = data.getStringExtra("session_secret_key")
                val refresh_token = data.getStringExtra("refresh_token")
                val expires_in = data.getLongExtra("expires_in", 0L)

                odnoklassniki.a_5 = access_token
                odnoklassniki.b = session_secret_key ?: refresh_token

                val json = JSONObject()
                try {
                    json.put("access_token", odnoklassniki.a_5)
                    json.put("session_secret_key", odnoklassniki.b)
                    if (expires_in > 0L) {
                        json.put("expires_in", expires_in)
                    }
                } catch (e: JSONException) {
                }

                // restore transactions
                val trxQueue = odnoklassniki.d
                trxQueue.a_5.clear()
                val queue = trxQueue.a_5
                val storedQueue = trxQueue.b.getString("queue", null)
                val restored = ArrayList<fl.a_2.a_3>()
                if (!storedQueue.isNullOrEmpty()) {
                    try {
                        val array = JSONArray(storedQueue)
                        val length = array.length()
                        for (i in 0 until length) {
                            val obj = array.getJSONObject(i)
                            val trx = trxQueue.a_3()
                            trx.a = obj.getString("id")
                            trx.b = obj.getString("amount")
                            trx.c = obj.getString("currency")
                            trx.d = obj.optInt("tries")
                            restored.add(trx)
                        }
                    } catch (e: JSONException) {
                        Log.e("ok_android_sdk", "Reading TRX queue from " + storedQueue + ": " + e.message, e)
                    }
                }
                queue.addAll(restored)
                if (trxQueue.a_5.isNotEmpty()) {
                    trxQueue.b_2().execute()
                }
                okListener.a(json)
            }
        }
    }

    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_google)) { // Google
            val defaultSignIn = GoogleSignInOptions.l
            Objects.requireNonNull(defaultSignIn, "null reference")
            val scopes = HashSet(defaultSignIn.b)
            val serverAuthCodeRequested = defaultSignIn.e
            val forceCodeForRefreshToken = defaultSignIn.f
            val serverClientId = defaultSignIn.g
            val account = defaultSignIn.c
            val hostedDomain = defaultSignIn.h
            val extensions = GoogleSignInOptions.Q0(defaultSignIn.i)
            val logSessionId = defaultSignIn.j
            Preconditions.e("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            Preconditions.b(
                serverClientId == null || serverClientId == "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com",
                "two different server client ids provided"
            )
            scopes.add(GoogleSignInOptions.n)
            if (scopes.contains(GoogleSignInOptions.q)) {
                val profileScope = GoogleSignInOptions.p
                if (scopes.contains(profileScope)) {
                    scopes.remove(profileScope)
                }
            }
            if (account == null || scopes.isNotEmpty()) {
                scopes.add(GoogleSignInOptions.o)
            }
            val options = GoogleSignInOptions(
                3, ArrayList(scopes), account, true, serverAuthCodeRequested, forceCodeForRefreshToken,
                "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", hostedDomain, extensions, logSessionId
            )
            val mGoogleSignInClient = ma.a_2(this, options)
            val clientContext = mGoogleSignInClient.a
            val mode = mGoogleSignInClient.f()
            val index = mode - 1
            if (mode == 0) {
                throw NullPointerException()
            }
            val signInIntent: Intent
            when (index) {
                2 -> {
                    val signInOptions = mGoogleSignInClient.d
                    na.k_2.a.a("getFallbackSignInIntent()")
                    signInIntent = na.k_2.a(clientContext, signInOptions)
                    signInIntent.action = "com.google.android.gms.auth.APPAUTH_SIGN_IN"
                }
                3 -> {
                    signInIntent = na.k_2.a(clientContext, mGoogleSignInClient.d)
                }
                else -> {
                    val signInOptions = mGoogleSignInClient.d
                    na.k_2.a.a("getNoImplementationSignInIntent()")
                    signInIntent = na.k_2.a(clientContext, signInOptions)
                    signInIntent.action = "com.google.android.gms.auth.NO_IMPL"
                }
            }
            startActivityForResult(signInIntent, 20)

        } else if (v == findViewById<ImageView>(R.id.iv_facebook)) { // facebook
            val manager = loginManager
            manager.a = LoginBehavior.NATIVE_WITH_FALLBACK
            val permissions: Collection<String> = listOf("public_profile", "email")
            for (permission in permissions) {
                if (LoginManager.b(permission)) {
                    throw FacebookException(
                        String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization", permission)
                    )
                }
            }
            val nonce = UUID.randomUUID().toString()
            require(nonce.isNotEmpty() && nonce.indexOf(' ') < 0)
            val permissionSet = HashSet(permissions)
            permissionSet.add("openid")
            val readPermissions = Collections.unmodifiableSet(permissionSet)
            Log.w(
                LoginManager.k,
                "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult()."
            )
            val request = LoginClient.Request(
                manager.a, Collections.unmodifiableSet(HashSet(readPermissions)), manager.b, manager.d,
                u7.k_2.c(), UUID.randomUUID().toString(), manager.g, nonce
            )
            request.f = AccessToken.b()
            request.j = manager.e
            request.k = manager.f
            request.m = manager.h
            request.n = manager.i
            manager.i(LoginManager.b_2(this), request)

        }else if(v == findViewById<ImageView>(R.id.iv_vk)){//VK
            val scopes = listOf(VKScope.EMAIL)
            val authManager = ei.c_2.c
                ?: throw UninitializedPropertyAccessException("lateinit property authManager has not been initialized")
            val appId: Int = try {
                val apiManager = ei.c_2.b
                    ?: throw UninitializedPropertyAccessException("lateinit property apiManager has not been initialized")
                apiManager.d.b
            } catch (e: Exception) {
                ei.c_2.g.a(this)
            }
            val params = fi.c_2(appId, "https://oauth.vk.com/blank.html", scopes)

            // 已安装VK客户端时走客户端授权,否则走网页授权
            var vkAppInstalled = false
            val packageManager = packageManager
            if (packageManager != null) {
                val activities = packageManager.queryIntentActivities(
                    Intent("com.vkontakte.android.action.SDK_AUTH", null), PackageManager.MATCH_DEFAULT_ONLY
                )
                if (activities != null && activities.isNotEmpty()) {
                    for (info in activities) {
                        if (info.activityInfo.packageName == "com.vkontakte.android") {
                            vkAppInstalled = true
                            break
                        }
                    }
                }
            }
            if (vkAppInstalled) {
                val intent = Intent("com.vkontakte.android.action.SDK_AUTH", null)
                intent.setPackage("com.vkontakte.android")
                val bundle = Bundle()
                bundle.putInt("client_id", params.b)
                bundle.putBoolean("revoke", true)
                bundle.putString("scope", params.a.joinToString(separator = ","))
                bundle.putString("redirect_url", params.c)
                intent.putExtras(bundle)
                startActivityForResult(intent, 282)
            } else {
                val intent = Intent(this, VKWebViewAuthActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("vk_app_id", params.b)
                val scopeNames = ArrayList<String>()
                for (scope in params.a) {
                    scopeNames.add(scope.name)
                }
                bundle.putStringArrayList("vk_app_scope", ArrayList(scopeNames))
                bundle.putString("vk_app_redirect_url", params.c)
                val authIntent = intent.putExtra("vk_auth_params", bundle)
                startActivityForResult(authIntent, 282)
            }
        }else if (v == findViewById<ImageView>(R.id.iv_ok)){//Ok
            val odnoklassniki = mOdnoklassniki
            val intent = Intent(this, OkAuthActivity::class.java).apply {
                putExtra("client_id", odnoklassniki.e)
                putExtra("application_key", odnoklassniki.f)
                putExtra("redirect_uri", "okauth://okYOUR_OK_APP_ID")
                putExtra("auth_type", OkAuthType.ANY)
                putExtra("scopes", arrayOf("LONG_ACCESS_TOKEN"))
            }
            startActivityForResult(intent, 22890)
        } else if (v == findViewById<ImageView>(R.id.iv_yandex)) {
                val options = YandexAuthOptions(this, false)
                val authSDK = ni.a_2(this, options)
                yandexAuthSdk = authSDK
                val loginOptions = YandexAuthLoginOptions(null, null, null, true)
                val authIntent = Intent(authSDK.b, AuthSdkActivity::class.java).apply {
                    putExtra("com.yandex.authsdk.EXTRA_OPTIONS", options)
                    putExtra("com.yandex.authsdk.EXTRA_LOGIN_OPTIONS", loginOptions)
                }
                startActivityForResult(authIntent, 21)
            }else if(v == findViewById<TextView>(R.id.tv_agree)){
            val link = H5DomainHolder.instance.getUrl("/h5/userAgreement")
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

    override fun onCaptchaVerified(response: String?) {
        showToast(getString(2131821220))
        loginByType()
        switchPageMode(1)
    }

    override fun onRegisterSucceeded(response: String?) {
        loginByType()
        FacebookAnalyticsHelper.instance.logEvent(this, "fb_mobile_complete_registration",
            params = mapOf("fb_registration_method" to "Email",
                "fb_currency" to AppRuntimeCache.getInstance().getCurrency(this).code))
        EventLogger.instance.logEvent(this, "user_register")
        Tracker.sendEvent(Tracker.Event(8))
        FirebaseAnalyticsHelper.instance.logEvent(this, "sign_up", mapOf("method" to "email"))
    }

    override fun onLoginSucceeded(bean: UserInfoBean?) {
        if (bean != null && bean.country != null && bean.language != null) {
            val lastDeepBundle = AppRuntimeCache.getInstance().pendingDeepLink
            if (InternationalHelper.isRegionUnchanged(this, bean.country, bean.currency, bean.language)) {
                SharedPrefsUtil.saveUserInfo(this, bean)
                SharedPrefsUtil.put(this, "32login_user_email", bean.email)
                SharedPrefsUtil.put(this, "33login_user_phone", bean.phoneNumber)
                InternationalHelper.saveRegion(this, bean.country, bean.currency, bean.language)
                Objects.requireNonNull(BaseApplication.INSTANCE)
                FirebaseAnalytics.getInstance(this).a(bean.userId)
                ge.e_2.a().d(bean.userId)
                tk.b_2.b().f(IntTag(7001))
                if(!TextUtils.isEmpty(lastDeepBundle)) {
                    tk.b_2.b().f(IntObjectTag4(7700, lastDeepBundle))
                }
            } else {
                SharedPrefsUtil.saveUserInfo(this, bean)
                SharedPrefsUtil.put(this, "32login_user_email", bean.email)
                SharedPrefsUtil.put(this, "33login_user_phone", bean.phoneNumber)
                InternationalHelper.saveRegion(this, bean.country, bean.currency, bean.language)
                Objects.requireNonNull(BaseApplication.INSTANCE)
                FirebaseAnalytics.getInstance(this).a(bean.userId)
                ge.e_2.a().d(bean.userId)
                tk.b_2.b().f(IntTag(7001))
                MainActivity.start(this, when (loginMode) {
                    6, 8, 9, 11, 13, 15 -> 4
                    else -> 3
                })
            }
            FirebaseAnalyticsHelper.instance.logEvent(this, "login", mapOf("method" to "email"))
            finish()
            return
        }
        showToast(getString(2131821160))
    }


}
