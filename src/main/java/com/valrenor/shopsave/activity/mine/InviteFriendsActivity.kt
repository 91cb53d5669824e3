/*
 * Builds the invite-friends screen in a chain of requests. loadShareH5 builds the download-page
 * URL, adds an optional czw_ac value, and asks ShortLinkPresenter for a short link.
 * onShortLinkGenerated passes that result and the cached invite code to InviteSharePresenter.
 * onShareContent then fills in the code, text and image and keeps the data in inviteInfo. The copy
 * and go buttons copy inviteInfo's copyContent, save it, and open the share sheet. A missing token
 * sends the user to LoginActivity. EventBus tag 7001 runs the chain again, and any failure or
 * empty result closes the screen.
 */
package com.valrenor.shopsave.activity.mine

import app.config.AppRuntimeCache
import com.bumptech.glide.Glide
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.InviteFriendsBean
import com.valrenor.shopsave.bean.ShareRvBean
import deeplink.H5DomainHolder
import app.event.IntTag
import app.intl.InternationalHelper
import app.intl.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_invite_friends.*
import app.popup.SharePopup
import presenter.InviteCodeView
import presenter.InviteSharePresenter
import app.shop.request.InviteFriendsView
import app.shop.request.ShortLinkPresenter
import unnamed.SharedPrefsUtil
import com.valrenor.shopsave.utils.help.getImageUrl

class InviteFriendsActivity : BaseActivity(), OnSingleClickListener, InviteFriendsView,
    InviteCodeView {

    private lateinit var mShareH5Pop: SharePopup
    private var inviteInfo: InviteFriendsBean? = null
    private var shareParam=""
    /**
     * Both presenters are built when the field is set up, with this activity as context and as
     * their view callback.
     */
    private val shortLinkPresenter = ShortLinkPresenter(this,this)
    private val inviteCodePresenter = InviteSharePresenter(this,this)

    override fun onViewReady() {
        // This registration is undone in onDestroy; eventBaseBusResult receives the tags.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        iv_back.setOnClickListener(this)
        tv_copy.setOnClickListener(this)
        tv_go.setOnClickListener(this)
        // The popup is anchored to tv_back and sends its messages to this activity's toast.
        mShareH5Pop = SharePopup(this, this, tv_back, object : SharePopup.OnShareListener {
            override fun showToast(msg: String) {
                this@InviteFriendsActivity.showToast(msg)
            }

        })
    }

    override fun onDataLoaded() {
        tv_back.setText(getString(R.string.InviteFriends))
        val lay = iv_img.layoutParams
        // Making the height equal to the screen width gives a square image, e.g. 1080 × 1080 px on
        // a 1080 px wide screen.
        lay.height = resources.displayMetrics.widthPixels
        iv_img.layoutParams = lay
        loadShareH5()
    }

    override fun initListener() {
        // These extra keys are the ones start writes: activityNeedStartMain sets returnToMain, and
        // czwAc sets shareParam, with null becoming "".
        returnToMain =intent.getBooleanExtra("activityNeedStartMain",false)
        shareParam = intent.getStringExtra("czwAc")?:""
    }

    override fun initData() {
        setContentView(R.layout.activity_invite_friends)
    }

    override fun checkLoginState(loginState: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH or ACTIVITY_NEED_USER_INFO)
    }
    /**
     * The share-content presenter's callbacks go to the same handlers. Its requests therefore also
     * show the dialog and close the screen on error.
     */
    override fun onLoading(apiType: String, isLoading: Boolean) = onLoadingChanged(apiType, isLoading)

    override fun onError(apiType: String, code: Int, msg: String) = onRequestFailed(apiType, code, msg)

    override fun onLoadingChanged(apiType: String, isLoading: Boolean) {
        showLoadingDialogWithDefaults(isLoading)
    }

    override fun onRequestFailed(apiType: String, code: Int, msg: String) {
        showToast(msg)
        // Every failure, whatever its api type or code, closes the screen after the toast.
        finish()
    }

    override fun onShareContent(data: InviteFriendsBean?) {
        if (data==null){
            showToast(getString(R.string.no_invite_friends_info))
            finish()
            return
        }
        rl_code.visibility = View.VISIBLE
        // The code shown comes from the cached user info, not from the response. That is why
        // checkLoginState also asks for ACTIVITY_NEED_USER_INFO.
        tv_code.text = AppRuntimeCache.getInstance().getUserInfo(this).shareInviteCode
        tv_info.text = data.content
        Glide.with(this).load(getImageUrl(data.image,this)).into(iv_img)
        // Until this is set, the copy and go buttons do nothing past the login check.
        inviteInfo =data
    }

    override fun onShortLinkGenerated(code: String, type: Int) {
        lfl.hide()
        // An empty result ends the screen; otherwise the value goes to requestShareContent along
        // with the user's invite code.
        if (TextUtils.isEmpty(code)){
            showToast(getString(R.string.no_invite_friends_info))
            finish()
            return
        }
        val inviteCode = AppRuntimeCache.getInstance().getUserInfo(this).shareInviteCode
        inviteCodePresenter.requestShareContent(inviteCode,code,0)
    }

    private fun loadShareH5(){
        // With no token the login screen opens, the code row is hidden and no request goes out.
        // Tag 7001 can later start the chain again.
        var islogin=true
        if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))){
            islogin=false
            LoginActivity.start(this, 0)
        }
        if (islogin){
            var shareH5 = InternationalHelper.buildH5Url(this, H5DomainHolder.getInstance().buildH5Url("/h5/downApp"))
            if (!TextUtils.isEmpty(shareParam)) {
                // shareParam is added after an '&' as one more query parameter named czw_ac.
                shareH5 = "$shareH5&czw_ac=$shareParam"
            }
            shortLinkPresenter.generateShortLink(shareH5)
        }else{
            rl_code?.visibility=View.GONE
        }
    }

    override fun eventBaseBusResult(eTag: IntTag) {
        super.eventBaseBusResult(eTag)
        // Only tag value 7001 is handled here; it restarts the chain from the short-link request.
        when(eTag.value){
            7001 ->{
                loadShareH5()
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    override fun onSingleClick(v: View) {
        when(v){
            iv_back -> finish()
            // Both buttons act the same. They check login, then copy and share.
            tv_copy,tv_go -> {
                var islogin=true
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))){
                    islogin=false
                    LoginActivity.start(this, 0)
                }
                if (!islogin) return
                // This needs onShareContent to have finished and a non-empty copyContent;
                // otherwise the tap does nothing.
                if (null!=inviteInfo && !TextUtils.isEmpty(inviteInfo?.copyContent)) {
                    showToast(getString(R.string.copy02))
                    val copyContent = inviteInfo!!.copyContent
                    // The copied text is also saved under the key "9last_copy_data" before it goes
                    // on the clipboard.
                    SharedPrefsUtil.put(this,"9last_copy_data",copyContent)
                    val clipboardManager =
                        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("simple text", copyContent)
                    clipboardManager.setPrimaryClip(clipData)

                    // The sheet gets the copied text and the invite image, with a single extra
                    // "more" option.
                    mShareH5Pop.showShareSheet(
                        4,
                        "",
                        inviteInfo!!.copyContent,
                        0L,
                        null,
                        listOf(ShareRvBean(R.mipmap.share_more, getString(R.string.more))),
                        null,
                        null,
                        inviteInfo!!.image
                    )
                }
            }
            else->{}
        }
    }

    companion object {
        /**
         * By default the screen opens without the start-main flag and with an empty share
         * parameter, so no czw_ac is added.
         */
        fun start(context: Context, needStartMain: Boolean=false, shareParam:String="") {
            val intent = Intent(context, InviteFriendsActivity::class.java)
            intent.putExtra("activityNeedStartMain",needStartMain)
            intent.putExtra("czwAc", shareParam)
            context.startActivity(intent)
        }
    }

}
