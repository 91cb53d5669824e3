/*
 * Shows the signed-in user's bound email and phone and sends each row to a change flow: email
 * change, phone binding or password reset. The email change chains two sub-screens through
 * onActivityResult: InputTextActivity returns the new address, CaptchaEmailActivity returns a
 * code, and EmailUpdater submits both, with success arriving in showReason. The email-based
 * password reset runs the captcha screen first, then InputTextActivity for the new password, then
 * PasswordPresenter. The fields newEmail and verifyCode carry values from one step to the next, so
 * each later step depends on the earlier result having been stored. If neither email nor phone
 * status is 1, the screen opens CertificationActivity and closes itself.
 */
package com.valrenor.shopsave.activity.mine.account

import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.account.EmailUpdater
import app.account.ReasonView
import org.greenrobot.eventbus.EventBus
import app.event.IntTag
import app.intl.OnSingleClickListener
import app.popup.ChooserPopup
import app.user.PasswordPresenter
import app.user.PasswordView
import app.config.AppRuntimeCache
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.login.CaptchaEmailActivity
import com.valrenor.shopsave.activity.login.PhoneVerificationActivity
import com.valrenor.shopsave.activity.util.InputTextActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.PopChooseData
import kotlinx.android.synthetic.main.ac_account_security.*
import unnamed.SharedPrefsUtil

// 账户安全页面
class AccountSecurityActivity : BaseActivity(), OnSingleClickListener,
    ReasonView, PasswordView {

    /**
     * Success of updateEmail comes back through showReason, because this activity is passed in as
     * the ReasonView.
     */
    val changeEmailPresenter = EmailUpdater(this, this)   //修改邮箱
    /**
     * This activity is passed in as the PasswordView, so a completed updatePassword lands in
     * onPasswordUpdated.
     */
    val passwordPresenter = PasswordPresenter(this, this) //找回密码

    /**
     * Assigned in onViewReady and anchored to the password row; it is shown only when both phone
     * and email are set, so the user can pick which channel verifies the reset.
     */
    lateinit var mPopContext: ChooserPopup
    /**
     * Set when the new address comes back from InputTextActivity and read again when the captcha
     * code returns, since the two arrive in separate onActivityResult calls.
     */
    private var newEmail: String = ""
    /**
     * Holds the email code between the captcha result and the new-password result.
     */
    private var verifyCode: String = ""
    private var newPassword: String = ""

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        include_1.setOnClickListener(this)  //邮箱
        include_3.setOnClickListener(this)  // 手机号
        include_2.setOnClickListener(this)  // 密码
        mPopContext = ChooserPopup(this, this, include_2, object : ChooserPopup.OnChooseListener {
            override fun onChoose(chosenIndex: Int, chosenSubIndex: Int, data: PopChooseData) {
                when (data.key) {
                    1 -> {  // 手机号验证
                        // Key 1 starts phone verification with type 2, the same type the
                        // phone-only branch of the password row uses.
                        PhoneVerificationActivity.startPhoneVerification(this@AccountSecurityActivity, 2)
                    }
                    2 -> {  // 邮箱验证
                        // Key 2 reuses REQUEST_EMAIL_VERIFY, so its result enters the same
                        // password-reset chain as the email-only branch.
                        CaptchaEmailActivity.start(this@AccountSecurityActivity, userInfo.email, 3, REQUEST_EMAIL_VERIFY)
                    }
                }
            }
        })
    }

    override fun onDataLoaded() {
        val userInfo = AppRuntimeCache.getInstance().getUserInfo(this@AccountSecurityActivity)
        var flag = true
        // A status of 1 for either channel is enough to stay; for example, emailStatus 0 with
        // phoneStatus 1 keeps the screen open.
        if (userInfo.emailStatus != 1 && userInfo.phoneStatus != 1) {
            flag = false
            val intent = Intent(this, CertificationActivity::class.java)
            // Passes an empty link, which CertificationActivity forwards in its 7701 event after
            // binding.
            intent.putExtra("link", "")
            startActivity(intent)
        }
        if (!flag) {
            finish()
        }
    }

    override fun initListener() {
        EventBus.getDefault().register(this)
        tv_back.text = getString(R.string.account)
        include_1.findViewById<TextView>(R.id.tv_title).text = getString(R.string.mailbox)
        include_3.findViewById<TextView>(R.id.tv_title).text = getString(R.string.phone_number)
        include_2.findViewById<TextView>(R.id.tv_title).text = getString(R.string.password)

        // Rows are filled from userInfo here and filled again when a 7001 event arrives.
        include_1.findViewById<TextView>(R.id.tv_info).text = userInfo.email
        include_3.findViewById<TextView>(R.id.tv_info).text = userInfo.phoneNumber
    }

    override fun initData() {
        setContentView(R.layout.ac_account_security)
    }

    override fun checkLoginState(minState: Int) {
        // The passed minState is ignored; ACTIVITY_NEED_LOGIN_FINISH or ACTIVITY_NEED_USER_INFO is
        // always required.
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH or ACTIVITY_NEED_USER_INFO)
    }

    override fun psShowLoading(apiType: String, show: Boolean) {
        showLoadingDialogWithDefaults(show)
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        showToast(msg)
    }

    override fun eventBaseBusResult(eTag: IntTag) {
        super.eventBaseBusResult(eTag)
        // 7001 is posted by showReason here and by CertificationActivity after it saves fresh user
        // info, so both rows are re-read.
        if (eTag.value == 7001) {
            include_1.findViewById<TextView>(R.id.tv_info).text = userInfo.email
            include_3.findViewById<TextView>(R.id.tv_info).text = userInfo.phoneNumber
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A sub-screen that returns no data ends the chain here; resultCode is not checked, so any
        // returned data moves the flow on.
        if (data == null) {
            return
        }
        when (requestCode) {
            // 修改邮箱
            REQUEST_EMAIL_UPDATE -> {
                newEmail = data.getStringExtra("data") ?: ""
                // 获取验证码
                val intent = Intent(this, CaptchaEmailActivity::class.java)
                intent.putExtra("email", newEmail)
                // uiStatus 6 is the same value CertificationActivity sends when verifying a
                // typed-in address.
                intent.putExtra("uiStatus", 6)
                startActivityForResult(intent, REQUEST_EMAIL_UPDATE_CODE)
            }
            // 验证修改绑定邮箱的验证码
            REQUEST_EMAIL_UPDATE_CODE -> {
                // Combines newEmail, stored in the previous step, with the code this result
                // returns.
                changeEmailPresenter.updateEmail(newEmail, data.getStringExtra("data") ?: "", userInfo.userId)
            }
            // 密码忘记
            REQUEST_EMAIL_VERIFY -> {
                verifyCode = data.getStringExtra("data") ?: ""
                val title = getString(R.string.enter_a_new_password)
                val oldText = ""
                val tips = getString(R.string.pw)
                val intent = Intent(this, InputTextActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("oldText", oldText)
                intent.putExtra("tips", tips)
                intent.putExtra("inputType", InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                // Limits the password to 16 characters, while the email input allows 50.
                intent.putExtra("inputLength", 16)
                startActivityForResult(intent, REQUEST_SET_PASSWORD)
            }
            // 重置密码
            REQUEST_SET_PASSWORD -> {
                newPassword = data.getStringExtra("data") ?: ""
                // Only the email path reaches this, because the phone branches start their screens
                // without a request code.
                passwordPresenter.updatePassword(userInfo.email, verifyCode, newPassword, "")
            }
        }
    }

    /**
     * The msg argument is ignored and a fixed success text is shown.
     */
    override fun onPasswordUpdated(msg: String?) {
        showToast(getString(R.string.success_change))
    }

    /**
     * The reason text is ignored; the local copy is updated, persisted and announced with 7001, so
     * other screens and this one's eventBaseBusResult refresh.
     */
    override fun showReason(reason: String?) {
        showToast(getString(R.string.success_change))
        userInfo.email = newEmail
        include_1.findViewById<TextView>(R.id.tv_info).text = userInfo.email
        SharedPrefsUtil.saveUserInfo(this, userInfo)
        EventBus.getDefault().post(IntTag(7001))
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> {
                finish()
            }
            include_1 -> {  // 邮箱绑定
                val title = getString(R.string.enter_a_new_email_address)
                val oldText = ""
                val tips = getString(R.string.email)
                val intent = Intent(this, InputTextActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("oldText", oldText)
                intent.putExtra("tips", tips)
                intent.putExtra("inputType", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                intent.putExtra("inputLength", 50)
                startActivityForResult(intent, REQUEST_EMAIL_UPDATE)
            }
            include_2 -> {  // 更改密码
                // Both set opens the chooser, phone only goes straight to phone verification,
                // email only goes to the email captcha chain, and neither does nothing.
                if (!TextUtils.isEmpty(userInfo.phoneNumber) && !TextUtils.isEmpty(userInfo.email)) {

                    mPopContext.show(1, null)

                } else if (!TextUtils.isEmpty(userInfo.phoneNumber)) {
                    val intent = Intent(this, PhoneVerificationActivity::class.java)
                    intent.putExtra("type", 2)
                    startActivity(intent)
                } else if (!TextUtils.isEmpty(userInfo.email)) {
                    val intent = Intent(this, CaptchaEmailActivity::class.java)
                    intent.putExtra("email", userInfo.email)
                    intent.putExtra("uiStatus", 3)
                    startActivityForResult(intent, REQUEST_EMAIL_VERIFY)
                }
            }
            include_3 -> {  // 绑定手机号
                val intent = Intent(this, PhoneVerificationActivity::class.java)
                // Type 4 is started without a request code, so no result is handled here.
                intent.putExtra("type", 4)
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    
    /**
     * Each code marks one step of the chains in onActivityResult; CertificationActivity uses the
     * separate values 10010 and 10011.
     */
    companion object {
        const val REQUEST_EMAIL_UPDATE = 10004         //邮箱修改
        const val REQUEST_EMAIL_UPDATE_CODE = 10005    //邮箱验证
        const val REQUEST_EMAIL_VERIFY = 10006         //邮箱验证-密码找回
        const val REQUEST_SET_PASSWORD = 10007         //重置密码
    }
}
