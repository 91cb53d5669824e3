/*
 * Requests a verification code for the number in the "phone" extra when the screen loads and
 * checks the six-character code the user enters, handing it back to the caller. The ui status
 * extra chooses the scene, and the number goes through the same mail-code presenters and API types
 * as the email screen. The input and resend label appear only after onCodeSent, which starts a
 * 60-second resend countdown. A failed send closes the screen, a failed check clears the input,
 * and a passed check returns result code 1 with the code under "data".
 */
package com.valrenor.shopsave.activity.login

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import com.valrenor.shopsave.ACTIVITY_NEED_NOT_CHECK_CLIPBOARD
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.utils.view.codeview.VerificationCodeView
import kotlinx.android.synthetic.main.activity_captcha_phone.*
import app.intl.OnSingleClickListener
import com.valrenor.shopsave.utils.time.TimeDown
import app.shop.user.MailCodePresenter
import app.shop.user.MailCodeView
import app.shop.user.VerifyMailCodePresenter
import app.shop.user.VerifyMailCodeView

class CaptchaPhoneActivity : BaseActivity(), OnSingleClickListener, MailCodeView, VerifyMailCodeView {
    var uiStatus = 0
    lateinit var timeDown: CountDownTimer
    var codeSent = false
    var scene = ""
    var phone = ""
    val sendCodePresenter = MailCodePresenter(this, this)
    val verifyCodePresenter = VerifyMailCodePresenter(this, this)

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        tv_send_again.setOnClickListener(this)
        vcv.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun onInputComplete() {
                // Verification runs only once a code was sent and all six characters are entered;
                // a partial code does nothing.
                if (codeSent && vcv.inputContent.length == 6) {
                    verifyCodePresenter.verifyMailCode(scene, phone, vcv.inputContent)
                }
            }

            override fun onInputCleared() {
            }
        })
    }

    override fun onDataLoaded() {
        sendCodePresenter.sendMailVerifyCode(phone, scene)
        vcv.visibility = View.GONE
        tv_send_again.visibility = View.GONE
    }

    override fun initListener() {
        phone = intent.getStringExtra("phone") ?: ""
        uiStatus = intent.getIntExtra("uiStatus", 0)
        timeDown = TimeDown.timedown(tv_send_again, 60000L, getString(R.string.resend_code))
        // The ui status picks the verification scene sent along with the code request.
        scene = when (uiStatus) {
            100 -> "emailVerify"
            6 -> "updateEmail"
            7 -> "authenticateEmail"
            // Statuses 3 and 16 share a scene; any other status, including the default 0, gives an
            // empty scene.
            3, 16 -> "updatePassword"
            else -> ""
        }
    }

    override fun initData() {
        setContentView(R.layout.activity_captcha_phone)
    }

    override fun checkLoginState(state: Int) {
        super.checkLoginState(ACTIVITY_NEED_NOT_CHECK_CLIPBOARD)
    }

    override fun returnResult(s: String) {
        val intent = Intent()
        intent.putExtra("data", vcv.inputContent)
        setResult(1, intent)
        finish()
    }

    override fun psShowLoading(apiType: String, loading: Boolean) {
        if (apiType != "user/sendMailVerifyCode") {
            showLoadingDialogWithDefaults(loading)
        }
    }

    override fun psShowErrorMsg(apiType: String, errorCode: Int, msg: String) {
        showToast(msg)
        // Send and verify failures are told apart by API type: a send failure closes the screen,
        // while a failed check clears the boxes and reopens the keyboard.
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
        tv_others_options.text = getString(R.string.captcha_text) + phone
        timeDown.start()
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()
            tv_send_again -> sendCodePresenter.sendMailVerifyCode(phone, scene)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the resend countdown along with the screen, as it was started in onCodeSent and is
        // not otherwise cancelled.
        timeDown.cancel()
    }

}
