/*
 * Wraps a share URL in a Firebase dynamic link, asks Firebase to shorten it, and hands the result
 * back through DynamicLinkListener; it also reads a dynamic link carried by an incoming intent and
 * passes it to DispatcherDPLinkActivity. Both paths are asynchronous, so results arrive only in
 * Task success or failure callbacks, after the calling method has returned. DynamicLinkListener
 * has only a success method, so every outcome of createLink, failure included, is reported there
 * with either the short or the long URI.
 */
package com.valrenor.shopsave.utils.help.link

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.valrenor.shopsave.activity.util.DispatcherDPLinkActivity
import com.valrenor.shopsave.utils.Jlog
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.googleAnalyticsParameters
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.navigationInfoParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase

/**
 * 长地址转换成短地址 by firebase
 */
object DynamicLinkHelp {
    private const val TAG = "DynamicLinkHelp"

    /**
     * The long link is built locally first so it can serve as the fallback, and each call ends in
     * exactly one onSuccessListener call.
     */
    fun createLink(shareLink: String, listener: DynamicLinkListener) {
        val dynamicLink = Firebase.dynamicLinks.dynamicLink {
            link = Uri.parse(shareLink)
            domainUriPrefix = "https://links.example"
            androidParameters("com.example.app") {
                // A minimum version of 0 places no version limit on the Android app that opens the
                // link.
                minimumVersion = 0
            }
            googleAnalyticsParameters {
                source = "dynamiclink_invite"
                campaign = "share"
            }
            iosParameters("com.example.app.ios") {
                appStoreId = "0000000000"
            }
            navigationInfoParameters {
                forcedRedirectEnabled = false
            }
        }
        // 用长链接生成短链接，失败或无短链接时回退到长链接
        Firebase.dynamicLinks.shortLinkAsync(ShortDynamicLink.Suffix.SHORT) {

            setLongLink(dynamicLink.uri)

        }.addOnSuccessListener { shortDynamicLink ->
            Jlog.e(TAG, "短动态链接:" + shortDynamicLink.shortLink)
            // A successful response can still carry a null shortLink, so the long URI is sent
            // instead; the !! below relies on this check.
            if (shortDynamicLink.shortLink == null) {
                listener.onSuccessListener(dynamicLink.uri)
            } else {
                listener.onSuccessListener(shortDynamicLink.shortLink!!)
            }
        }.addOnFailureListener {
            Jlog.e(TAG, "生成短动态链接失败:", it)
            // Shortening failures are logged and then reported as success with the long URI, so
            // callers never see an error.
            listener.onSuccessListener(dynamicLink.uri)
        }
    }


    interface DynamicLinkListener {
        fun onSuccessListener(uri: Uri)
    }


    /**
     * Only non-null link data opens DispatcherDPLinkActivity; a null result or a failure is only
     * logged, so nothing is shown to the user.
     */
    fun getDelayDpLink(context: Context, intent: Intent) {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->
                if (pendingDynamicLinkData != null) {
                    Jlog.i(
                        TAG,
                        "firebase dplink 获取成功:" + pendingDynamicLinkData.getLink()
                    )
                    DispatcherDPLinkActivity.start(context, pendingDynamicLinkData.getLink())
                } else {
                    Jlog.i(
                        TAG,
                        "firebase dplink 获取无数据:pendingDynamicLinkData 为null"
                    )
                }
            }
            .addOnFailureListener { e: Exception? ->
                Jlog.e(
                    TAG,
                    "firebase dplink 获取失败:$e"
                )
            }
    }
}
