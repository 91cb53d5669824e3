/*
 * Receives deep links and routes each one to a screen chosen by the URI path, then closes.
 * dispatchIntent runs on first launch from initListener, and again from onNewIntent when a new
 * intent reaches this instance. Recognised paths open product details, gift, web page, main,
 * invite or jump targets. Any other path, including a missing one, is handed on to
 * DispatcherHttpActivity with the same URI. UTM parameters are reported only after routing
 * completes without an exception.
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
import com.valrenor.shopsave.SCHEME_PATH_H5
import com.valrenor.shopsave.SCHEME_PATH_JUMP
import com.valrenor.shopsave.SCHEME_PATH_MAIN
import com.valrenor.shopsave.SCHEME_PATH_PRODUCT
import com.valrenor.shopsave.SCHEME_PATH_PRODUCT_GIFT
import com.valrenor.shopsave.SCHEME_PATH_PRODUCT_INVITEFRIENDS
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
        // Without a URI there is nothing to route, so the screen closes immediately.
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
        // Parsed before routing, but reported only once routing has finished without throwing.
        val utmParams = DeepLinkHelper.parseUtmParams(this, uri)
        // Paths not handled here are forwarded to the http dispatcher
        var forwardToHttpDispatcher = true
        try {
            when (path) {
                SCHEME_PATH_PRODUCT -> {
                    val productId = DeepLinkHelper.parseProductId(uri)
                    // An id below 1 opens nothing. The flag below still stops such a link from
                    // being forwarded to the http dispatcher.
                    if (productId >= 1) {
                        ProductDetailsActivity.startActivity2(
                            context = this,
                            productId = productId,
                            activityNeedStartMain = true
                        )
                    }
                    forwardToHttpDispatcher = false
                }

                SCHEME_PATH_PRODUCT_GIFT -> {
                    val productId = DeepLinkHelper.parseProductId(uri)
                    if (productId >= 1) {
                        ProductGiftActivity.start(
                            context = this,
                            productId = productId
                        )
                    }
                    forwardToHttpDispatcher = false
                }

                SCHEME_PATH_H5 -> {
                    var link = ""
                    // A query that fails to parse is treated like a missing link, so this branch
                    // opens nothing.
                    try {
                        link = uri.getQueryParameter("link").orEmpty()
                    } catch (_: Exception) {
                    }
                    if (!TextUtils.isEmpty(link)) {
                        // Matches hosts ending in aliexpress plus a domain suffix, with an
                        // optional com, net, org or co before it. For example, m.aliexpress.com
                        // and aliexpress.com.ru match. fakealiexpress.com does not match, because
                        // the name must start the host or follow a dot.
                        if (Regex("(^|\\.)aliexpress\\.((com|net|org|co)\\.)?[a-z]+$").containsMatchIn(Uri.parse(link).host.orEmpty().lowercase())) {
                            AEGoActivity.start(
                                context = this,
                                promoLink = link,
                                activityNeedStartMain = true
                            )
                        } else {
                            // Any other host opens in the in-app web page, with sharing turned
                            // off.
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
                    forwardToHttpDispatcher = false
                }

                SCHEME_PATH_MAIN -> {
                    MainActivity.start(
                        context = this
                    )
                    forwardToHttpDispatcher = false
                }

                SCHEME_PATH_PRODUCT_INVITEFRIENDS -> {
                    InviteFriendsActivity.start(context = this, needStartMain = true)
                    forwardToHttpDispatcher = false
                }

                SCHEME_PATH_JUMP -> {
                    val jump = DeepLinkHelper.parseJumpParams(uri)
                    JumpHelper.jump(jump, this, isOther = true)
                    forwardToHttpDispatcher = false
                }
            }
            // Reached for paths that match none of the branches above, including a null path.
            if (forwardToHttpDispatcher) {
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
        // Reporting happens only when parsing found at least one UTM parameter.
        if (utmParams.isNotEmpty()) {
            DeepLinkHelper.reportAdStatistics(this, 0L, utmParams)
        }
        finish()
    }

    companion object {
        fun start(
            context: Context,
            data: Uri?
        ) {
            // The URI travels as the intent data, which is what initListener and dispatchIntent
            // read.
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
        // Routes the new URI as well, so each delivered link is dispatched even when this instance
        // is reused.
        super.onNewIntent(intent)
        dispatchIntent(intent)
    }
}
