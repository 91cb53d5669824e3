/*
 * Resolves a short link URI to a jump target through a server lookup, then follows that target.
 * dispatchIntent takes the last path segment as the key and passes it to ShortLinkPresenter. The
 * activity stays open behind the loading dialog until one of two callbacks arrives.
 * onDeepJumpResult follows the jump and finishes; onRequestError shows the message and finishes.
 */
package com.valrenor.shopsave.activity.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valrenor.shopsave.ACTIVITY_NEED_NOT_CHECK_CLIPBOARD
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.Jump
import app.intl.JumpHelper
import app.intl.OnSingleClickListener
import deeplink.DeepLinkHelper
import app.log.DebugLog
import app.presenter2.ShortLinkPresenter
import app.presenter2.ShortLinkView

class DispatcherHttpActivity :
    BaseActivity(),
    OnSingleClickListener,
    ShortLinkView {
    private val jumpPresenter = ShortLinkPresenter(this, this)

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun onDeepJumpResult(jump: Jump?) {
        JumpHelper.jump(jump, this, isOther = true)
        finish()
    }

    override fun initListener() {
        if (intent.data == null) {
            finish()
        } else {
            dispatchIntent(intent)
        }
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.app_name)
    }

    override fun onDataLoaded() {
    }

    override fun initData() {
        setContentView(R.layout.activity_dispatcher)
    }

    override fun checkLoginState(flag: Int) {
        // Ignores the flag passed in and always forwards ACTIVITY_NEED_NOT_CHECK_CLIPBOARD to the
        // base class.
        super.checkLoginState(ACTIVITY_NEED_NOT_CHECK_CLIPBOARD)
    }

    private fun dispatchIntent(intent: Intent?) {
        intent ?: return
        // Unlike an empty path below, a missing URI returns without finishing the activity.
        val uri = intent.data ?: return
        DebugLog.logInfo(logTag, "完整url: $uri")
        DebugLog.logInfo(logTag, "scheme: ${uri.scheme}")
        DebugLog.logInfo(logTag, "host: ${uri.host}")
        val path = uri.path
        DebugLog.logInfo(logTag, "path: $path")
        DeepLinkHelper.parseUtmParams(this, uri)
        if (TextUtils.isEmpty(path)) {
            finish()
            return
        }
        try {
            // The last path segment is the short link key
            val aliasKey = path!!.substring(path.lastIndexOf("/") + 1)
            jumpPresenter.loadDeepJump(aliasKey)
        } catch (e: Exception) {
            if (DebugLog.loggingEnabled) {
                Log.e(logTag, "", e)
            }
            finish()
        }
    }

    /**
     * Shows or hides the loading dialog as the lookup starts and ends.
     */
    override fun onRequestLoading(apiType: String, flag: Boolean) {
        showLoadingDialogWithDefaults(flag)
    }

    override fun onRequestError(apiType: String, code: Int, msg: String) {
        showToast(msg)
        finish()
    }

    companion object {
        fun start(
            context: Context,
            data: Uri?
        ) {
            Intent(context, DispatcherHttpActivity::class.java)
                .setData(data)
                .apply { context.startActivity(this) }
        }
    }

    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dispatchIntent(intent)
    }
}
