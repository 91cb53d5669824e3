/*
 * Collects a 6-character invite code, either after first login (type 0) or as a change (type 1).
 * In type 0 the screen closes at once unless the stored code, lowercased, equals
 * DEFAULT_INVITE_CODE, and a skip button is shown. The code is posted with an isNewUser flag. On
 * success, showPair saves it, posts IntTag(7002) and finishes. finish is overridden so that in
 * type 0 every exit (back, skip, success or the early close) either opens the H5 page held in
 * AppRuntimeCache.link or posts IntObjectTag4(7700, link) so an open page refreshes.
 */
package com.valrenor.shopsave.activity.mine.account

import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.account.IndInvitorCallback
import app.account.PairView
import app.account.WalletPresenter
import org.greenrobot.eventbus.EventBus
import app.click.ContextBinder
import app.config.AppRuntimeCache
import app.event.IntObjectTag4
import app.event.IntTag
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.DEFAULT_INVITE_CODE
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.base.BaseActivity
import kotlinx.android.synthetic.main.ac_change_invite_code.*
import unnamed.SharedPrefsUtil
import java.io.Serializable
import java.util.Locale

// 邀请码
class ChangeInviteCodeAy : BaseActivity(), OnSingleClickListener, PairView {
    /**
     * Read from the "type" extra, defaulting to 0, and checked again in finish to decide whether
     * the H5 step runs.
     */
    private var type = 0

    /**true：打开h5；false：已经打开，仅刷新h5*/
    private var openOrRefreshH5 = false
    
    private val inviteCodePresenter = WalletPresenter(this, this)

    override fun psShowLoading(apiType: String, show: Boolean) {
        showLoadingDialogWithDefaults(show)
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        showToast(msg)
    }

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        tv_skip.setOnClickListener(this)
        tv_ok.setOnClickListener(this)
    }

    override fun onDataLoaded() {

    }

    override fun initListener() {
        type = intent.getIntExtra("type", 0);//0,首次登录填写；1.修改填写
        // The extra key is "openOrRefreH5", so callers must use that exact spelling.
        openOrRefreshH5 = intent.getBooleanExtra("openOrRefreH5", false)
        if (type == 0) {
            // Lowercases the stored code before comparing; for example, "ABCDEF" is compared as
            // "abcdef".
            var currentInviteCode = userInfo.inviteCode.lowercase(Locale.ROOT)
            if (currentInviteCode != (DEFAULT_INVITE_CODE)) {
                // Since type is 0 here, this finish call already runs the H5 logic in the
                // overridden finish.
                finish()
                return
            }
        }
        tv_title.text = getString(R.string.invite_code)
        when (type) {
            1 -> {
                tv_skip.visibility = View.GONE
            }
            0 -> {
                tv_skip.visibility = View.VISIBLE
            }
        }
    }

    override fun checkLoginState(minState: Int) {
        super.checkLoginState(ACTIVITY_NEED_USER_INFO)
    }

    override fun initData() {
        setContentView(R.layout.ac_change_invite_code)
    }

    /**
     * The inviteCode comes from IndInvitorCallback, which was handed the submitted code, and is
     * saved locally before 7002 is posted.
     */
    override fun showPair(inviteCode: String, userId: String?) {
        showToast(getString(R.string.success_change))
        userInfo.inviteCode = inviteCode
        SharedPrefsUtil.saveUserInfo(this, userInfo)
        EventBus.getDefault().post(IntTag(7002))
        finish()
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back, tv_skip -> {
                finish()
            }
            tv_ok -> {
                var code = et.text.toString()
                // Only exactly 6 characters pass; for example, "12345" or "1234567" show the toast
                // and send nothing.
                if (code.isEmpty() || code.length != 6) {
                    showToast(getString(R.string.input_invite_code))
                    return
                }
                // isNewUser is sent as 1 for the first-login flow and 0 for a change.
                var isNew = if(type == 0) 1 else 0
                val presenter = inviteCodePresenter
                val params = mutableMapOf<String, Any>("inviteCode" to code, "isNewUser" to isNew)
                val request = ApiServiceFactory.getService(presenter.context).postUpdateIndInvitor(params)
                ContextBinder.bindContext(presenter.context, "context", presenter.context, request)
                    .subscribe(IndInvitorCallback(presenter, code, presenter.context))
            }
        }
    }

    override fun finish() {
        super.finish()
        if (type == 0) {
            val alink = AppRuntimeCache.getInstance().link
            // A null or empty link skips the H5 step.
            if (!TextUtils.isEmpty(alink)) {
                if (openOrRefreshH5) {
                    // alink was read before updateLink, so the value captured above is the one
                    // passed to the page.
                    AppRuntimeCache.getInstance().updateLink()
                    val shareLink = alink ?: ""
                    val intent = Intent(this, ShowH5Activity::class.java)
                    intent.putExtra("title", "")
                    intent.putExtra("link", alink)
                    intent.putExtra("shareLink", shareLink)
                    intent.putExtra("content", "")
                    intent.putExtra("canShare", false)
                    intent.putExtra("transferField", null as Serializable?)
                    intent.putExtra("activityNeedStartMain", false)
                    intent.putExtra("regionType", 0)
                    startActivity(intent)
                } else {
                    // When the page is already open, the 7700 event carries the link so it can
                    // refresh instead of opening a second page.
                    EventBus.getDefault().post(IntObjectTag4(7700, alink))
                }
            }
        }
    }
}
