/*
 * Base activity that styles the status and navigation bars, creates two loading dialogs and picks
 * the UI locale in initActivity, which forces every later getResources call to use that locale
 * with a font scale of 1.0. initView turns the "transferField" intent extra into transferData and
 * reports it through PushHelper unless push reporting was switched off. checkLoginState reads
 * independent bit flags that load the cached user, redirect to login or switch off that reporting;
 * the reporting flag only has effect if it is set before initView runs. onResume and onPause
 * bracket each visible period, and a screen_view event records its length.
 */
package com.valrenor.shopsave.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.media.AudioManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import analytics.EventLogger
import app.click.DelayedUiTask
import app.click.DialogClickHandler2
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.ACTIVITY_NEED_NOT_UP_PUSH_DATA
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.utils.others.old.base.BaseAppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import app.config.AppRuntimeCache
import app.h5.DialogClickListener
import app.event.IntTag
import adapter.base.ConfirmInputListener
import adapter.base.PayCallback
import java.util.Locale
import ui.loading.LoadingDialog
import app.log.DebugLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.intl.PushHelper
import unnamed.SharedPrefsUtil

/**
 * 基类
 */
abstract class BaseActivity : BaseAppCompatActivity() {

    companion object {
        /**
         * Kind 0 selects loadingDialog, the blocking dialog with a message; any other kind selects
         * loadingDialog2.
         */
        const val DEFAULT_KIND = 0
    }

    lateinit var immersionBar: ImmersionBar
    lateinit var loadingDialog: LoadingDialog
    lateinit var loadingDialog2: LoadingDialog
    /**
     * Assigned only by checkLoginState flags or the 7001 event, so reading it before either runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var userInfo: UserInfoBean

    //传递数据
    var transferData: JSONObject? = null
    /**
     * When true, finish() opens MainActivity before closing this screen.
     */
    var returnToMain = false
    /**
     * Stays 0 until the first onResume.
     */
    private var resumeTime = 0L

    //默认上报push数据
    var isPushGetParams = true

    //当前的Activity名字
    var pageName = ""
        set

    /**
     * Fully qualified class name, used as the log tag.
     */
    val logTag: String = javaClass.name

    /**
     * Read by getResources on every call, so resources follow this field once initActivity
     * replaces it.
     */
    var locale = Locale("en")

    /**
     * A null argument throws NullPointerException because of the !! operator.
     */
    override fun setImmersive(isImmersive: Boolean?) = initActivity(isImmersive!!)

    override fun isAppAlive(): Boolean = false

    /**
     * @param type 0x01: 未登录则去登录, 0x02: 未登录则关闭当前页面并去登录, 0x08: 读取用户信息, 0x20: 不上报push数据
     */
    open fun checkLoginState(type: Int = 0) {
        // Each flag is tested on its own, so one call can combine several flags and their blocks
        // run in this order.
        if (type and ACTIVITY_NEED_NOT_UP_PUSH_DATA == ACTIVITY_NEED_NOT_UP_PUSH_DATA) {
            isPushGetParams = false
        }
        if (type and ACTIVITY_NEED_USER_INFO == ACTIVITY_NEED_USER_INFO) {
            userInfo = AppRuntimeCache.getInstance().getUserInfo(this)
        }
        if (type and ACTIVITY_NEED_LOGIN == ACTIVITY_NEED_LOGIN) {
            //如果未登录，去登录
            userInfo = AppRuntimeCache.getInstance().getUserInfo(this)
            // TextUtils.isEmpty treats a null token the same as an empty one, and under this flag
            // the current screen stays open beneath the login screen.
            if (TextUtils.isEmpty(userInfo.token)) {
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("type", 0)
                startActivity(intent)
            }
        }
        if (type and ACTIVITY_NEED_LOGIN_FINISH == ACTIVITY_NEED_LOGIN_FINISH) {
            userInfo = AppRuntimeCache.getInstance().getUserInfo(this)
            if (TextUtils.isEmpty(userInfo.token)) {
                // finish() runs first, so if returnToMain is set, MainActivity is also started
                // before LoginActivity.
                finish()
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("type", 0)
                startActivity(intent)
            }
        }
    }

    /**
     * 消息确认弹框
     */
    fun showAlertDialog(
        title: String?,
        msg: String,
        posContent: String?,
        negContent: String?,
        posBlock: DialogInterface.OnClickListener?,
        negBlock: DialogInterface.OnClickListener?,
        cancelable: Boolean = true,
    ) {
        // Null title or button texts are passed on unchanged, and show() builds and displays the
        // dialog inside apply.
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.apply {
            setTitle(title)
            setMessage(msg)
            setCancelable(cancelable)
            setPositiveButton(posContent, posBlock)
            setNegativeButton(negContent, negBlock)
            show()
        }
    }

    //带输入框的确认弹框
    fun showInputDialog(
        cancelable: Boolean = true,
        title: String,
        msg: String = "",
        sure: String,
        cancel: String,
        next: String = "",
        etHint: String = "",
        payCallback: PayCallback,
    ) {
        // The dialog value holds the builder, not an AlertDialog, and the later show() call builds
        // and displays the dialog.
        val dialog = AlertDialog.Builder(this, R.style.DialogTheme).apply {
            val inflate = View.inflate(this@BaseActivity, R.layout.password_content_text, null)

            // The !! operator throws if the inflated layout has no password_edit view.
            val etPassword = inflate.findViewById<EditText>(R.id.password_edit)!!
            if (!TextUtils.isEmpty(etHint)) {
                etPassword.hint = etHint
            }
            setView(inflate)
            setTitle(title)
            setCancelable(cancelable)
            // Only the positive and neutral listeners get the EditText, so only those two can read
            // what was typed. The neutral button is added only when next is not empty.
            setPositiveButton(sure, DialogClickListener(etPassword, this@BaseActivity, payCallback))
            setNegativeButton(cancel, DialogClickHandler2(payCallback))
            if (!TextUtils.isEmpty(msg)) {
                setMessage(msg)
            }
            if (!TextUtils.isEmpty(next)) {
                setNeutralButton(next, ConfirmInputListener(payCallback, etPassword))
            }
        }
        dialog.show()
    }

    /**
     * 默认显示loading弹框
     * @param status 是否显示
     * @param type 0:全屏不能点击，加载弹窗，1:全屏透明
     */
    fun showLoadingDialogWithDefaults(
        status: Boolean,
        msg: String = getString(R.string.loading),
        type: Int = DEFAULT_KIND,
    ) {
        // Showing always passes true as the second argument of showMessage.
        if (status) {
            showLoadingDialog2(msg, true, type)
        } else {
            dismissLoadingDialog2(type)
        }
    }

    /**
     * 默认显示loading弹框
     * @param show 是否显示
     * @param kind kind 0:全屏不能点击，加载弹窗，1:全屏透明
     */
    fun showLoadingDialog2(msg: String, show: Boolean, kind: Int) {
        try {
            // Any kind other than 0 shows loadingDialog2 with an empty message, so msg is ignored.
            when (kind) {
                0 -> loadingDialog.showMessage(msg, show)
                else -> loadingDialog2.showMessage("", show)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun dismissLoadingDialog2(kind: Int) {
        // Any exception is caught and printed, including the one thrown when initActivity has not
        // yet created the dialogs.
        try {
            if (kind == 0) {
                if (loadingDialog.isShowing) {
                    loadingDialog.cancel()
                }
            } else {
                if (loadingDialog2.isShowing) {
                    loadingDialog2.cancel()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    open fun initActivity(darkFlag: Boolean) {
        //初始化登录状态
        checkLoginState(0)
        //添加状态栏 注意字体颜色
        immersionBar = ImmersionBar.with(this)
        // If the bar already uses dark font, none of these settings are applied, including the
        // navigation bar colour and keyboard handling.
        if (!immersionBar.barParams.statusBarDarkFont) {
            immersionBar.statusBarDarkFont(darkFlag)
                .navigationBarColor(R.color.colorPrimary_bg)
                .navigationBarDarkIcon(true).keyboardEnable(true).init()
        }
        loadingDialog = LoadingDialog(this)
        loadingDialog2 = LoadingDialog(this, 1)
        // Until this runs, getResources uses the default English locale.
        // The app speaks EN, ES, PT and RU; any other language code falls back to EN.
        val languageCode = SharedPrefsUtil.getLanguage(this).code.uppercase()
        // Example: a stored code of "pt" becomes "PT" and is passed to Locale as it is, while "fr"
        // becomes "FR" and falls back to "EN".
        locale = Locale(if (languageCode in listOf("EN", "ES", "PT", "RU")) languageCode else "EN")
        // The task is queued on the decor view, so it runs later on the UI thread and not inside
        // this call.
        window.decorView.post(DelayedUiTask(this))
    }

    override fun initView() {
        // A Serializable that is not a Map fails the cast, is logged, and leaves transferData
        // null.
        val extra = intent.getSerializableExtra("transferField")
        transferData = if (extra == null) {
            null
        } else {
            try {
                @Suppress("UNCHECKED_CAST")
                JSONObject(extra as Map<String, Any>)
            } catch (error: Exception) {
                DebugLog.logError("JSONHelp", "Serializable 转 JSONObject 失败")
                null
            }
        }
        if (isPushGetParams) {
            transferData?.let {
                // The same data is reported twice, once with code 5 and once with code 6.
                PushHelper.reportPushData(this, it, 5)
                PushHelper.reportPushData(this, it, 6)
            }
        } else {
            DebugLog.logInfo(logTag, "当前activity不上报push数据")
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun eventBaseBusResult(eTag: IntTag) {
        // Tag 7001 reloads userInfo from the runtime cache, and every other tag is ignored.
        when (eTag.value) {
            7001 -> userInfo =
                AppRuntimeCache.getInstance().getUserInfo(this@BaseActivity)
            else -> Unit
        }
    }

    override fun finish() {
        if (returnToMain) {
            MainActivity.start(this)
        }
        super.finish()
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        val configuration = res.configuration
        // Forcing fontScale to 1.0 makes text ignore the system font-size setting, and the
        // configuration is rewritten on every call.
        configuration.fontScale = 1.0F
        //设置语言
        configuration.setLocale(locale)
        res.updateConfiguration(configuration, res.displayMetrics)
        return res
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Both volume keys are consumed and adjust the music stream with the system volume UI
        // shown, so super.onKeyDown never sees them.
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                (getSystemService(Context.AUDIO_SERVICE) as AudioManager).adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI
                )
                true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                (getSystemService(Context.AUDIO_SERVICE) as AudioManager).adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI
                )
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard before the screen leaves the foreground.
        hideKeyboard(window.decorView)
        val millis = System.currentTimeMillis()
        val result = millis - resumeTime
        // Only visits longer than 10 ms are logged. Example: resumed at 1000 and paused at 4000
        // gives vL1 1000, vL2 4000 and vL3 3000, with vS1 set to pageName or the class's simple
        // name when pageName is empty.
        if (result > 10.toLong()) {
            EventLogger.instance.logEvent(
                this,
                "screen_view",
                mapOf(
                    Pair(
                        "vS1",
                        if (!TextUtils.isEmpty(pageName)) pageName else this.javaClass.simpleName
                    ),
                    Pair("vL1", resumeTime),
                    Pair("vL2", millis),
                    Pair("vL3", result),
                ), common = transferData
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the start of the visible period that onPause measures.
        resumeTime = System.currentTimeMillis()
    }

}
