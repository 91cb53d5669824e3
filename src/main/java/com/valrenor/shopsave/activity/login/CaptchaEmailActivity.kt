/*
 * Requests an email verification code as soon as the screen loads and checks the six-character
 * code the user types, handing it back to the caller. The caller passes the address and a ui
 * status through start, and the status selects the scene sent with both requests. The code input
 * and resend label stay hidden until onCodeSent, which then starts a 60-second resend countdown. A
 * failed send closes the screen, a failed check clears the input for another try, and a passed
 * check sets result code 1 with the entered code under "data".
 */
package com.valrenor.shopsave.activity.login

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import com.valrenor.shopsave.ACTIVITY_NEED_NOT_CHECK_CLIPBOARD
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.utils.view.codeview.VerificationCodeView
import kotlinx.android.synthetic.main.activity_captcha_email.*
import app.intl.OnSingleClickListener
import com.valrenor.shopsave.utils.time.TimeDown
import app.shop.user.MailCodePresenter
import app.shop.user.MailCodeView
import app.shop.user.VerifyMailCodePresenter
import app.shop.user.VerifyMailCodeView

class CaptchaEmailActivity : BaseActivity(), OnSingleClickListener, MailCodeView, VerifyMailCodeView {
    var uiStatus = 0
    lateinit var timeDown: CountDownTimer
    /**
     * Set only by onCodeSent; until then typed input is not sent for verification.
     */
    var codeSent = false
    var scene = ""
    var email = ""
    val sendCodePresenter = MailCodePresenter(this, this)
    val verifyCodePresenter = VerifyMailCodePresenter(this, this)

    companion object {
        // Opens this screen for a result, so the answer reaches the caller's onActivityResult
        // under the given requestCode.
        fun start(activity: Activity, email: String, uiStatus: Int, requestCode: Int) {
            val intent = Intent(activity, CaptchaEmailActivity::class.java)
            intent.putExtra("email", email)
            intent.putExtra("uiStatus", uiStatus)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        tv_send_again.setOnClickListener(this)
        vcv.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun onInputComplete() {
                if (codeSent && vcv.inputContent.length == 6) {
                    verifyCodePresenter.verifyMailCode(scene, email, vcv.inputContent)
                }
            }

            override fun onInputCleared() {
            }
        })
    }

    override fun onDataLoaded() {
        sendCodePresenter.sendMailVerifyCode(email, scene)
        vcv.visibility = View.GONE
        tv_send_again.visibility = View.GONE
    }

    override fun initListener() {
        email = intent.getStringExtra("email") ?: ""
        uiStatus = intent.getIntExtra("uiStatus", 0)
        timeDown = TimeDown.timedown(tv_send_again, 60000L, getString(R.string.resend_code))
        // The ui status picks the verification scene sent along with the code request.
        scene = when (uiStatus) {
            100 -> "emailVerify"
            6 -> "updateEmail"
            7 -> "authenticateEmail"
            // Statuses 3 and 16 share one scene; any unlisted status, including the default 0,
            // sends an empty scene.
            3, 16 -> "updatePassword"
            else -> ""
        }
    }

    override fun initData() {
        setContentView(R.layout.activity_captcha_email)
    }

    override fun checkLoginState(state: Int) {
        super.checkLoginState(ACTIVITY_NEED_NOT_CHECK_CLIPBOARD)
    }

    /**
     * The server reply is not used; what goes back is the code still held in the input.
     */
    override fun returnResult(s: String) {
        val intent = Intent()
        intent.putExtra("data", vcv.inputContent)
        setResult(1, intent)
        finish()
    }

    override fun psShowLoading(apiType: String, loading: Boolean) {
        // The send request shows no loading dialog; every other API type, such as the verification
        // request, does.
        if (apiType != "user/sendMailVerifyCode") {
            showLoadingDialogWithDefaults(loading)
        }
    }

    override fun psShowErrorMsg(apiType: String, errorCode: Int, msg: String) {
        showToast(msg)
        if (apiType == "user/sendMailVerifyCode") {
            finish()
        } else if (apiType == "user/verifyMailCode") {
            vcv.clear()
            showKeyboard(vcv.editText, false)
        }
    }

    override fun onCodeSent(result: String) {
        vcv.visibility = View.VISIBLE
        tv_send_again.visibility = View.VISIBLE
        showKeyboard(vcv.editText, false)
        codeSent = true
        tv_others_options.text = getString(R.string.captcha_text) + email
        timeDown.start()
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()
            tv_send_again -> sendCodePresenter.sendMailVerifyCode(email, scene)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timeDown.cancel()
    }

}
