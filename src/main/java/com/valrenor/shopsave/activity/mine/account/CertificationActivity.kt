/*
 * Binds an email to the account, either by confirming the address already in userInfo or by
 * switching to a field where another one is typed. Both paths verify through CaptchaEmailActivity.
 * The returned code is then submitted either as a postBindEmail request for the stored address or
 * through EmailUpdater for the typed one. Either success callback refreshes user info, and
 * showUserInfo saves it, posts IntTag(7001) and finishes. Any 7001 event makes the screen post
 * IntObjectTag4(7701, link) with the link from its intent and close. Whether tv_email is visible
 * decides which path tv_ok takes.
 */
package com.valrenor.shopsave.activity.mine.account

import android.content.Intent
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import app.account.BindEmailCallback
import app.account.BindEmailPresenter
import app.account.EmailUpdater
import app.account.ReasonView
import app.account.TokenView
import app.account.UserInfoRefresher
import app.account.UserInfoView
import org.greenrobot.eventbus.EventBus
import app.click.ContextBinder
import app.event.IntObjectTag4
import app.event.IntTag
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.search.history.EditTextUtils
import app.util.EmailValidator
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.login.CaptchaEmailActivity
import com.valrenor.shopsave.activity.login.PhoneVerificationActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.UserInfoBean
import kotlinx.android.synthetic.main.ac_certification.*
import unnamed.SharedPrefsUtil

// 绑定邮箱
class CertificationActivity : BaseActivity(), OnSingleClickListener, TokenView,
UserInfoView, ReasonView {
    /**
     * The presenters are given this activity as their view, so showToken, showReason and
     * showUserInfo receive their results.
     */
    val emailVerifyPresenter = BindEmailPresenter(this, this)
    val userInfoRefresher = UserInfoRefresher(this, this)
    val emailUpdater = EmailUpdater(this, this)

    /**
     * Read from the "link" extra in initListener and forwarded unchanged in the 7701 event.
     */
    var link = ""
    var presetText = ""
    var inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    /**
     * Applied to et as a LengthFilter, so a typed address is capped at 30 characters, below the 50
     * that AccountSecurityActivity allows.
     */
    var maxLength = 30;

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        tv_ok.setOnClickListener(this)
        tv_change_onlyone.setOnClickListener(this)
        tv_use_phone.setOnClickListener(this)
    }

    override fun onDataLoaded() {
        if (TextUtils.isEmpty(userInfo.email)) {
            finish()
        }
        tv_email.text = userInfo.email
        // Starts in confirm mode, with the stored address shown and the input hidden.
        switchInputMode(true)
    }

    override fun initListener() {
        link = intent.getStringExtra("link") ?: ""
        EventBus.getDefault().register(this)
        et.inputType = inputType
        tv_back.text = getString(R.string.bind_email)
        til.hint = getString(R.string.input_mailbox)
        if (!TextUtils.isEmpty(presetText)) {
            try {
                if (presetText.length >= maxLength) {
                    presetText.substring(0, maxLength - 1)
                }
                et.setText(presetText)
                et.setSelection(presetText.length)
            } catch (ex: Exception) {
                // ignore
            }
        }
        // The filter is set after any prefill, so it limits further typing to maxLength
        // characters.
        et.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    override fun checkLoginState(minState: Int) {
        // Ignores minState and requires only the user-info state.
        super.checkLoginState(ACTIVITY_NEED_USER_INFO)
    }

    override fun initData() {
        setContentView(R.layout.ac_certification)
    }

    /**
     * Switching to input mode also hides tv_change_onlyone, so there is no way back to confirm
     * mode, and opens the keyboard on et.
     */
    private fun switchInputMode(emailMode: Boolean) {
        if (emailMode) {
            tv_email.visibility = View.VISIBLE
            til.visibility = View.GONE
        } else {
            tv_email.visibility = View.GONE
            til.visibility = View.VISIBLE
            tv_change_onlyone.visibility = View.GONE
            showKeyboard(et, false)
        }
    }

    override fun psShowLoading(apiType: String, show: Boolean) {
        showLoadingDialogWithDefaults(show)
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        showToast(msg)
    }

    /**
     * Both success callbacks fetch fresh user info instead of patching the local copy; the result
     * arrives in showUserInfo.
     */
    override fun showToken(token: String?) {
        userInfoRefresher.refreshUserInfo()
    }
    
    override fun showReason(reason: String?) {
        userInfoRefresher.refreshUserInfo()
    }

    override fun showUserInfo(userInfo: UserInfoBean?) {
        // A null result leaves the screen open with nothing saved.
        if (userInfo == null) {
            return
        }
        SharedPrefsUtil.saveUserInfo(this, userInfo)
        EventBus.getDefault().post(IntTag(7001))
        finish()
    }

    override fun eventBaseBusResult(eTag: IntTag) {
        // Forwards the 7701 event with link before calling super and finishing.
        if (eTag.value == 7001) {
            EventBus.getDefault().post(IntObjectTag4(7701, link))
            finish()
        }
        super.eventBaseBusResult(eTag)
    }

    // 页面结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        when (requestCode) {
            // 邮箱验证（使用其他邮箱）
            REQUEST_EMAIL_VERIFY -> {
                // Submits the current text of et, which is the address that was sent to the
                // captcha screen.
                emailUpdater.updateEmail(et.text.toString(), data.getStringExtra("data") ?: "", userInfo.userId)
            }
            // 邮箱验证（直接使用）
            REQUEST_EMAIL_VERIFY2 -> {
                val presenter = emailVerifyPresenter
                val email = userInfo.email
                val emailVerifyCode = data.getStringExtra("data") ?: ""
                // The request is built here rather than through a presenter method, and its result
                // goes to BindEmailCallback, which is given the presenter.
                val params = mutableMapOf<String, Any>("email" to email, "emailVerifyCode" to emailVerifyCode)
                val request = ApiServiceFactory.getService(presenter.context).postBindEmail(params)
                ContextBinder.bindContext(presenter.context, "context", presenter.context, request)
                    .subscribe(BindEmailCallback(presenter, presenter.context))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> {
                finish()
            }
            tv_change_onlyone -> {
                switchInputMode(false)
            }
            tv_ok -> {

                // Visibility of tv_email serves as the mode flag set by switchInputMode.
                if (tv_email.visibility == View.VISIBLE) {
                    // 填写验证码
                    val intent = Intent(this, CaptchaEmailActivity::class.java)
                    intent.putExtra("email", userInfo.email)
                    intent.putExtra("uiStatus", 7)
                    startActivityForResult(intent, REQUEST_EMAIL_VERIFY2)
                } else {

                    if (EditTextUtils.isEmpty(et)) {
                        showToast(getString(R.string.input_first))
                        return
                    }

                    // 是否验证通过
                    if (inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                        var result = EmailValidator.isEmail(et.text.toString())
                        if (!result) {
                            showAlertDialog(getString(R.string.wc_tips), getString(R.string.please_input_the_correct_email_address), getString(R.string.confirm), "",
                                    null, null, true)
                            return
                        }
                    }

                    // 填写验证码
                    val intent = Intent(this, CaptchaEmailActivity::class.java)
                    intent.putExtra("email", et.text.toString())
                    intent.putExtra("uiStatus", 6)
                    startActivityForResult(intent, REQUEST_EMAIL_VERIFY)
                }
            }
            tv_use_phone -> {
                val intent = Intent(this, PhoneVerificationActivity::class.java)
                // Phone verification uses type 3 here, while AccountSecurityActivity uses 2 for a
                // password reset and 4 for phone binding.
                intent.putExtra("type", 3)
                startActivity(intent)
            }
        }
    }

    companion object {
        const val REQUEST_EMAIL_VERIFY = 10011      //邮箱验证-绑定邮箱(其他)
        const val REQUEST_EMAIL_VERIFY2 = 10010     //邮箱验证-绑定邮箱(直接)
    }

}
