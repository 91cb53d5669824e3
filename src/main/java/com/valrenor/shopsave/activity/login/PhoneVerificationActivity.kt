/*
 * Runs a single phone-number screen whose mode comes from an integer in the launch intent:
 * register, reset or change a password, bind or rebind a phone, or log in with phone and password.
 * initListener reads the mode, chooses the verification-code type and hides fields the mode does
 * not use. onDataLoaded requests the country dialling list, and its result fills the country
 * chooser and the selected prefix. Each submit joins the chosen prefix with the typed digits, runs
 * the checks that mode needs, then calls a presenter or sends the request directly. Registration
 * and password updates then lead into a phone login, and onLoginSuccess stores the user and closes
 * the screen.
 */
package com.valrenor.shopsave.activity.login

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.CountryPhoneBean
import com.valrenor.shopsave.bean.PopChooseData
import com.valrenor.shopsave.bean.UserInfoBean
import com.google.firebase.analytics.FirebaseAnalytics
import app.account.AccountView
import app.account.BindPhoneCallback
import app.account.BindPhonePresenter
import app.account.CodeView
import app.account.CountryAttrPhoneCallback
import app.account.CountryAttrPhonePresenter
import app.account.CountryPhoneListView
import app.account.SendMsgCodeCallback
import app.account.SendMsgCodePresenter
import app.account.UserInfoRefresher
import app.account.UserInfoView
import app.user.PasswordPresenter
import app.user.PasswordView
import app.user.RegisterPresenter
import app.user.RegisterView
import app.shop.user.LoginModel
import app.shop.user.LoginView
import app.popup.ChooserPopup
import app.network.ApiServiceFactory
import app.common.CommonUtils
import app.click.ContextBinder
import app.intl.InternationalHelper
import app.intl.OnSingleClickListener
import app.config.AppRuntimeCache
import deeplink.H5DomainHolder
import app.event.IntObjectTag4
import app.event.IntTag
import org.greenrobot.eventbus.EventBus
import com.google.firebase.crashlytics.FirebaseCrashlytics
import unnamed.SharedPrefsUtil
import check.RegisterCheckHelper
import analytics.FacebookAnalyticsHelper
import analytics.FirebaseAnalyticsHelper
import kotlinx.android.synthetic.main.activity_phone_verification.*
import java.io.Serializable
import java.util.ArrayList
import com.valrenor.shopsave.utils.time.TimeDown

class PhoneVerificationActivity : BaseActivity(), OnSingleClickListener, RegisterView, LoginView,
    PasswordView, AccountView, UserInfoView, CodeView, CountryPhoneListView {
    // type 0手机号注册 1忘记密码 2修改密码 3绑定手机号 4更换绑定手机号 5手机号密码登录
    private var type = 0

    // 发送验证码时作为 "type" 参数
    private var verifyType = 1

    /**
     * Assigned in initListener and started only from showAccount. onDestroy cancels it, so
     * initListener must have run before the activity is destroyed.
     */
    private lateinit var timeDown: CountDownTimer
    /**
     * Read from preferences on first access and then kept. Its isoCode2 is sent as the region in
     * register and login calls, separate from the dialling country picked in the chooser.
     */
    private val localCountry by lazy { SharedPrefsUtil.getCountry(this) }

    /**
     * Assigned in onViewReady, and it must exist before tv_choose_country can be clicked. A pick
     * made in it replaces selectedCountry and the prefix label.
     */
    private lateinit var mPopChoose: ChooserPopup
    /**
     * Each entry's key is the index of the matching element in countryPhoneList, assigned while
     * showCountryPhones builds both lists in step.
     */
    private val popChooseList = ArrayList<PopChooseData>()
    /**
     * Stays null until showCountryPhones runs. The resend and submit paths read it with !!, so
     * they depend on the country list having loaded.
     */
    private var selectedCountry: CountryPhoneBean? = null
    private val countryPhoneList = ArrayList<CountryPhoneBean>()

    /**
     * Every presenter gets the activity both as its context and as the view that receives its
     * callbacks.
     */
    private val registerPresenter = RegisterPresenter(this, this)
    private val loginPresenter = LoginModel(this, this)
    private val passwordPresenter = PasswordPresenter(this, this)
    private val sendCodePresenter = SendMsgCodePresenter(this, this)
    private val bindPhonePresenter = BindPhonePresenter(this, this)
    private val userInfoRefresher = UserInfoRefresher(this, this)
    private val countryListPresenter = CountryAttrPhonePresenter(this, this)

    // 点击事件的实现(Click event implementation).
    override fun onSingleClick(view: View) {
        when (view) {
            iv_back -> {
                finishAfterTransition()
            }
            // Hides the soft keyboard first so it does not cover the popup.
            tv_choose_country -> {
                hideKeyboard(window.decorView)
                mPopChoose.show(-1, popChooseList)
            }
            // Only the phone is checked here, not the code or password. The number is the prefix
            // followed by the digits, so prefix "+1" and digits "5550100" are sent as "+15550100",
            // along with the verifyType that initListener chose for this mode.
            tv_send_again -> {
                if (!checkPhone()) {
                    return
                }
                val phone = selectedCountry!!.phoneNumberAttrView + et_phone.text
                val params = mutableMapOf("type" to verifyType, "phone" to phone)
                val request = ApiServiceFactory.getService(sendCodePresenter.context)
                    .getStringData(
                        CommonUtils.appendQueryParams(sendCodePresenter.context, "user/sendMsgVerifyCode", params)
                    )
                // The request is bound to the presenter's context and handled by
                // SendMsgCodeCallback. The countdown starts only when showAccount is called, not
                // when the request is sent.
                ContextBinder.bindContext(sendCodePresenter.context, "context", sendCodePresenter.context, request)
                    .subscribe(SendMsgCodeCallback(sendCodePresenter, sendCodePresenter.context))
            }
            // Opens the user-agreement page in ShowH5Activity with sharing turned off and empty
            // title and content.
            tv_agree -> {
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
            // Starts a new instance of this screen in mode 1 on top of this one, which stays open.
            tv_forgetpw -> {
                startPhoneVerification(this, 1)
            }
            tv_register -> {
                // Each mode checks only the fields that initListener leaves visible, in the order
                // phone, code, then password. The first failing check shows its own message and
                // stops the submit.
                when (type) {
                    0 -> {
                        if (!checkPhone()) {
                            return
                        }
                        if (!checkCaptcha()) {
                            return
                        }
                        if (!checkPassword()) {
                            return
                        }
                        // The password and code come from the fields and the number from the
                        // prefix plus the digits. The region comes from localCountry, not from the
                        // selected dialling country.
                        registerPresenter.run {
                            register(
                                "", et_pw.text.toString(), et_captcha.text.toString(), "", "", 5, "",
                                localCountry.isoCode2,
                                selectedCountry!!.phoneNumberAttrView + et_phone.text,
                                "", "", ""
                            )
                        }
                    }
                    // Resetting and changing the password take the same path. On success,
                    // onPasswordUpdated logs in with the new password.
                    1, 2 -> {
                        if (!checkPhone()) {
                            return
                        }
                        if (!checkCaptcha()) {
                            return
                        }
                        if (!checkPassword()) {
                            return
                        }
                        passwordPresenter.updatePassword(
                            "",
                            et_captcha.text.toString(),
                            et_pw.text.toString(), selectedCountry!!.phoneNumberAttrView + et_phone.text
                        )
                    }
                    // There is no password check because til_pw is hidden in these modes. The bind
                    // request is posted directly with the code and the full number.
                    3, 4 -> {
                        if (!checkPhone()) {
                            return
                        }
                        if (!checkCaptcha()) {
                            return
                        }
                        val phone = selectedCountry!!.phoneNumberAttrView + et_phone.text
                        val phoneVerifyCode = et_captcha.text.toString()
                        val params = mutableMapOf<String, Any>("phoneVerifyCode" to phoneVerifyCode, "phone" to phone)
                        val request = ApiServiceFactory.getService(bindPhonePresenter.context).postBindPhone(params)
                        ContextBinder.bindContext(bindPhonePresenter.context, "context", bindPhonePresenter.context, request)
                            .subscribe(BindPhoneCallback(bindPhonePresenter, bindPhonePresenter.context))
                    }
                    // There is no code check because rl_captcha is hidden in mode 5. Success
                    // arrives in onLoginSuccess.
                    5 -> {
                        if (!checkPhone()) {
                            return
                        }
                        if (!checkPassword()) {
                            return
                        }
                        loginPresenter.login(
                            5, "",
                            et_pw.text.toString(), "", "", "",
                            localCountry.isoCode2, selectedCountry!!.phoneNumberAttrView + et_phone.text, "", "", ""
                        )
                    }
                }
            }
        }
    }

    /**
     * Ignores the state it is given and always passes ACTIVITY_NEED_USER_INFO to the base class.
     */
    override fun checkLoginState(state: Int) {
        super.checkLoginState(ACTIVITY_NEED_USER_INFO)
    }

    override fun initData() {
        setContentView(R.layout.activity_phone_verification)
    }

    /**
     * If the country list fails, the screen closes because no prefix can be chosen. The message is
     * shown as a toast in every case.
     */
    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        if (apiType == "country/getCountryAttrPhone") {
            finishAfterTransition()
        }
        showToast(msg)
    }

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        tv_choose_country.setOnClickListener(this)
        tv_send_again.setOnClickListener(this)
        tv_agree.setOnClickListener(this)
        tv_forgetpw.setOnClickListener(this)
        tv_register.setOnClickListener(this)
        // Picks from the popup map back through data.key, which showCountryPhones set to the index
        // in countryPhoneList.
        mPopChoose =
            ChooserPopup(this, this, tv_choose_country,
                object : ChooserPopup.OnChooseListener {
                    override fun onChoose(position: Int, id: Int, data: PopChooseData) {
                        selectedCountry = countryPhoneList[data.key]
                        tv_choose_country.text = selectedCountry!!.phoneNumberAttrView
                    }
                })
    }

    /**
     * The response reaches showCountryPhones on success and psShowErrorMsg on failure.
     */
    override fun onDataLoaded() {
        val request = ApiServiceFactory.getService(countryListPresenter.context)
            .getCountryPhoneList(CommonUtils.appendQueryParams(countryListPresenter.context, "country/getCountryAttrPhone"))
        ContextBinder.bindContext(countryListPresenter.context, "context", countryListPresenter.context, request)
            .subscribe(CountryAttrPhoneCallback(countryListPresenter, countryListPresenter.context))
    }

    override fun initListener() {
        // Falls back to mode 0 (registration) when the extra is missing.
        type = intent.getIntExtra("type", 0)
        // The countdown is built on the resend button with a span of 60000 ms (60 s) and the
        // resend label.
        timeDown = TimeDown.timedown(tv_send_again, 60000,
            resources.getString(R.string.resend_code))

        // The send-code type follows the mode: 0→1, 1 and 2→2, 3 and 4→3. Mode 5 keeps the default
        // of 1, and its code row is hidden.
        when (type) {
            0 -> {
                verifyType = 1
                tv_title.text = resources.getString(R.string.register)
                tv_forgetpw.visibility = View.GONE
            }
            1 -> {
                verifyType = 2
                tv_title.text = resources.getString(R.string.forgot_password)
                tv_register.text = resources.getString(R.string.i_know)
                tv_agree.visibility = View.GONE
                tv_forgetpw.visibility = View.GONE
            }
            2 -> {
                verifyType = 2
                tv_title.text = resources.getString(R.string.change_password)
                tv_register.text = resources.getString(R.string.i_know)
                tv_agree.visibility = View.GONE
                tv_forgetpw.visibility = View.GONE
            }
            3 -> {
                verifyType = 3
                tv_title.text = resources.getString(R.string.bind_phone_number)
                tv_register.text = resources.getString(R.string.i_know)
                tv_agree.visibility = View.GONE
                til_pw.visibility = View.GONE
                tv_forgetpw.visibility = View.GONE
            }
            4 -> {
                verifyType = 3
                tv_title.text = resources.getString(R.string.change_phone_number)
                tv_register.text = resources.getString(R.string.i_know)
                tv_agree.visibility = View.GONE
                til_pw.visibility = View.GONE
                tv_forgetpw.visibility = View.GONE
            }
            // Only mode 5 hides the code row. The forgot-password link stays visible, unlike in
            // modes 0 to 4.
            5 -> {
                tv_title.text = resources.getString(R.string.login)
                tv_register.text = resources.getString(R.string.login)
                rl_captcha.visibility = View.GONE
                tv_agree.visibility = View.GONE
            }
        }
    }

    /**
     * Checks only the length of the digits typed, not the prefix. For example, 5 characters fail,
     * 6 to 20 pass and 21 fail.
     */
    private fun checkPhone(): Boolean {
        if (et_phone.text.toString().isEmpty()) {
            showToast(resources.getString(R.string.enter_phone))
            return false
        } else if (et_phone.text.toString().length < 6 || et_phone.text.toString().length > 20) {
            showToast(resources.getString(R.string.phone_length_invalid))
            return false
        }
        return true
    }

    /**
     * Only the length is checked, and it must be exactly 6. The content of the code is not
     * examined.
     */
    private fun checkCaptcha(): Boolean {
        if (et_captcha.text.toString().isEmpty() || et_captcha.text.toString().length != 6) {
            showToast(resources.getString(R.string.enter_6_digit_code))
            return false
        }
        return true
    }

    /**
     * The helper's check on et_pw runs first and shows a toast. After that, a length outside 8 to
     * 16 (7 or 17, for example) opens a dialog instead of a toast.
     */
    private fun checkPassword(): Boolean {
        if (RegisterCheckHelper.isPasswordContainChinese(et_pw)) {
            showToast(resources.getString(R.string.enter_password))
            return false
        }
        if (et_pw.text.toString().length < 8 || et_pw.text.toString().length > 16) {
            showAlertDialog(
                resources.getString(R.string.tips),
                resources.getString(R.string.password_length),
                resources.getString(R.string.i_know),
                "",
                null,
                null,
                true)
            return false
        }
        return true
    }

    /**
     * After a reset or change, logs in straight away with the same number and the new password.
     */
    override fun onPasswordUpdated(user: String?) {
        loginPresenter.login(
            5, "",
            et_pw.text.toString(), "", "", "",
            localCountry.isoCode2, selectedCountry!!.phoneNumberAttrView + et_phone.text, "", "", ""
        )
    }

    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        showLoadingDialogWithDefaults(isLoading)
    }

    /**
     * Logs in with the new credentials first, then records a completed-registration event with the
     * current currency code and a sign-up event, both tagged as phone.
     */
    override fun onRegisterSuccess(msg: String?) {
        loginPresenter.login(
            5, "",
            et_pw.text.toString(), "", "", "",
            localCountry.isoCode2, selectedCountry!!.phoneNumberAttrView + et_phone.text, "", "", ""
        )
        FacebookAnalyticsHelper.instance.logEvent(
            this,
            "fb_mobile_complete_registration",
            params = mapOf(
                "fb_registration_method" to "Phone",
                "fb_currency" to AppRuntimeCache.getInstance().getCurrency(this).code
            )
        )
        FirebaseAnalyticsHelper.instance.logEvent(this,
            FirebaseAnalytics.Event.SIGN_UP,
            mapOf(FirebaseAnalytics.Param.METHOD to "phone"))
    }

    /**
     * Stops with a toast if country or language is missing. Currency is not part of this check.
     */
    override fun onLoginSuccess(userInfoBean: UserInfoBean?) {
        if (userInfoBean?.country == null || userInfoBean.language == null) {
            showToast(resources.getString(R.string.login_data_incomplete))
            return
        }
        var link = AppRuntimeCache.getInstance().link
        // Both branches store the user, saved email and phone, locale and analytics user IDs, and
        // post IntTag(7001). They differ only in what they do next.
        if (InternationalHelper.isMatchingLocale(
                this,
                userInfoBean.country,
                userInfoBean.currency,
                userInfoBean.language
            )
        ) {
            SharedPrefsUtil.saveUserInfo(this, userInfoBean)
            SharedPrefsUtil.putNotEmpty(this, "32login_user_email",
                userInfoBean.email)
            SharedPrefsUtil.putNotEmpty(this, "33login_user_phone",
                userInfoBean.phoneNumber)
            InternationalHelper.saveLocale(this, userInfoBean.country,
                userInfoBean.currency, userInfoBean.language)
            FirebaseAnalytics.getInstance(this).setUserId(userInfoBean.userId)
            FirebaseCrashlytics.getInstance().setUserId(userInfoBean.userId)
            EventBus.getDefault().post(IntTag(7001))
            // The stored link is posted with tag 7700 only when it is non-empty.
            if (!TextUtils.isEmpty(link)) {
                EventBus.getDefault().post(IntObjectTag4(7700, link))
            }
        } else {
            SharedPrefsUtil.saveUserInfo(this, userInfoBean)
            SharedPrefsUtil.putNotEmpty(this, "32login_user_email",
                userInfoBean.email)
            SharedPrefsUtil.putNotEmpty(this, "33login_user_phone",
                userInfoBean.phoneNumber)
            InternationalHelper.saveLocale(this, userInfoBean.country,
                userInfoBean.currency, userInfoBean.language)
            FirebaseAnalytics.getInstance(this).setUserId(userInfoBean.userId)
            FirebaseCrashlytics.getInstance().setUserId(userInfoBean.userId)
            EventBus.getDefault().post(IntTag(7001))

            // Starts MainActivity with 4 after registration (mode 0) and 3 for every other mode.
            MainActivity.start(this, if (type == 0) 4 else 3)
        }
        // Both branches log the login event and then finish this screen.
        FirebaseAnalyticsHelper.instance.logEvent(this,
            FirebaseAnalytics.Event.LOGIN,
            mapOf(FirebaseAnalytics.Param.METHOD to "phone"))

        finish()
    }

    /**
     * Starts the 60-second countdown on the resend button.
     */
    override fun showAccount(userName: String?) {
        timeDown.start()
    }

    /**
     * When a code result arrives, fresh user info is requested, and the outcome is handled in
     * showUserInfo.
     */
    override fun showCode(code: String?) {
        userInfoRefresher.refreshUserInfo()
    }

    /**
     * A null result is ignored and the screen stays open. Otherwise the user is stored,
     * IntTag(7001) is posted and the screen closes.
     */
    override fun showUserInfo(userInfoBean: UserInfoBean?) {
        if (userInfoBean == null) {
            return
        }
        SharedPrefsUtil.saveUserInfo(this, userInfoBean)
        EventBus.getDefault().post(IntTag(7001))
        finishAfterTransition()
    }

    /**
     * A null or empty list closes the screen, since no prefix could be chosen.
     */
    override fun showCountryPhones(countryPhoneBeanList: List<CountryPhoneBean>?) {
        if (countryPhoneBeanList == null || countryPhoneBeanList.isEmpty()) {
            finishAfterTransition()
            return
        }
        countryPhoneList.clear()
        countryPhoneList.addAll(countryPhoneBeanList)
        val savedCountry = SharedPrefsUtil.getCountry(this)
        var position = 0
        // A country whose isoCode2 matches the saved one becomes the selection; if several match,
        // the last one wins. Each entry's label is the prefix, a space, then the name.
        countryPhoneBeanList.forEach {
            if (it.isoCode2 == savedCountry.isoCode2) {
                selectedCountry = it
            }
            popChooseList.add(PopChooseData(position++,
                "${it.phoneNumberAttrView} ${it.name}"))
        }
        // Falls back to the first country when none matches the saved country.
        if (selectedCountry == null) {
            selectedCountry = countryPhoneBeanList[0]
        }
        tv_choose_country.text = selectedCountry!!.phoneNumberAttrView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown so it does not keep running after the screen is gone.
        timeDown.cancel()
    }

    companion object {
        /**
         * @param type 0手机号注册 1忘记密码 2修改密码 3绑定手机号 4更换绑定手机号 5手机号密码登录
         */
        @JvmStatic
        fun startPhoneVerification(context: Context, type: Int) {
            // The type extra is what initListener reads to choose the mode.
            val intent = android.content.Intent(context, PhoneVerificationActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
