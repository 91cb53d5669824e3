package com.valrenor.shopsave.activity.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.activity.mine.InviteFriendsActivity
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.activity.product.ProductGiftActivity
import com.valrenor.shopsave.base.BaseActivity
import app.intl.JumpHelper
import app.intl.OnSingleClickListener
import deeplink.DeepLinkHelper
import app.log.DebugLog

class DispatcherDPLinkActivity : BaseActivity(), OnSingleClickListener {

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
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
        super.checkLoginState(16)
    }

    private fun dispatchIntent(intent: Intent?) {
        intent ?: return
        val uri = intent.data
        if (uri == null) {
            finish()
            return
        }
        DebugLog.logInfo(logTag, "完整url: $uri")
        val scheme = uri.scheme
        DebugLog.logInfo(logTag, "scheme: $scheme")
        val host = uri.host
        DebugLog.logInfo(logTag, "host: $host")
        val path = uri.path
        DebugLog.logInfo(logTag, "path: $path")
        val stats = DeepLinkHelper.parseUtmParams(this, uri)
        // Paths not handled here are forwarded to the http dispatcher
        var showErrorPage = true
        try {
            when (path) {
                "/app/product.go" -> {
                    val productId = DeepLinkHelper.parseProductId(uri)
                    if (productId >= 1) {
                        ProductDetailsActivity.startActivity2(
                            context = this,
                            productId = productId,
                            activityNeedStartMain = true
                        )
                    }
                    showErrorPage = false
                }

                "/app/product_gift.go" -> {
                    val productId = DeepLinkHelper.parseProductId(uri)
                    if (productId >= 1) {
                        ProductGiftActivity.start(
                            context = this,
                            productId = productId
                        )
                    }
                    showErrorPage = false
                }

                "/app/h5.go" -> {
                    var link = ""
                    try {
                        link = uri.getQueryParameter("link").orEmpty()
                    } catch (_: Exception) {
                    }
                    if (!TextUtils.isEmpty(link)) {
                        if (link.contains("aliexpress")) {
                            AEGoActivity.start(
                                context = this,
                                promoLink = link,
                                activityNeedStartMain = true
                            )
                        } else {
                            ShowH5Activity.startShowH5(
                                context = this,
                                title = "",
                                link = link,
                                shareLink = link,
                                content = "",
                                canShare = false,
                                activityNeedStartMain = true
                            )
                        }
                    }
                    showErrorPage = false
                }

                "/app/main.go" -> {
                    MainActivity.start(
                        context = this
                    )
                    showErrorPage = false
                }

                "/app/InviteFriends" -> {
                    InviteFriendsActivity.start(context = this, needStartMain = true)
                    showErrorPage = false
                }

                "/app/jump" -> {
                    val jump = DeepLinkHelper.parseJumpParams(uri)
                    JumpHelper.jump(jump, this, isOther = true)
                    showErrorPage = false
                }
            }
            if (showErrorPage) {
                DispatcherHttpActivity.start(context = this, data = uri)
            }
        } catch (e: Exception) {
            val msg = getString(R.string.parameter_error)
            if (DebugLog.loggingEnabled) {
                Log.e(logTag, msg, e)
            }
            finish()
            return
        }
        if (stats.isNotEmpty()) {
            DeepLinkHelper.reportAdStatistics(this, 0L, stats)
        }
        finish()
    }

    companion object {
        fun start(
            context: Context,
            data: Uri?
        ) {
            Intent(context, DispatcherDPLinkActivity::class.java)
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
