/*
 * Pulls device identifiers and install attribution from the AppMetrica, Kochava, Google
 * advertising ID and Play Install Referrer SDKs, and acts on deferred deep links from AppMetrica
 * and Facebook. Each public method starts its own request, and most results arrive later in SDK
 * callbacks. Those callbacks store IDs through SpUtil or AppRuntimeCache, open links through
 * DispatcherDPLinkActivity.goIntent, or send data through JustRequest and
 * GetAdJumpPersenterObject. Because this is a singleton object, the AppMetrica guard flag is
 * shared by every caller. The methods do not depend on one another or on any call order.
 */
package com.valrenor.shopsave.utils.third

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.valrenor.shopsave.activity.util.DispatcherDPLinkActivity
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.persenter.JustRequest
import com.valrenor.shopsave.persenter.other.GetAdJumpPersenterObject
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.link.DpLinkHelp
import com.facebook.applinks.AppLinkData
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.kochava.base.Tracker
import com.yandex.metrica.AppMetricaDeviceIDListener
import com.yandex.metrica.DeferredDeeplinkListener
import com.yandex.metrica.YandexMetrica

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import unnamed.SpUtil

object ThirdDataObtain {
    private val TAG = "ThirdDataObtain"

    /**
     * This flag stops overlapping AppMetrica device ID requests. It goes back to true only when
     * the callback delivers a null ID or an error. After a successful load it stays false, so
     * later calls in the same process do nothing.
     */
    internal var canGetAppMetricaDeviceID = true

    /**
     * yandex appmetrica 设备id获取
     */
    fun appMetricaDeviceID(context: Context) {
        if (!canGetAppMetricaDeviceID) return
        // The flag is cleared before the request starts, so a second call made while the callback
        // is still pending returns at once.
        canGetAppMetricaDeviceID = false
        YandexMetrica.requestAppMetricaDeviceID(object : AppMetricaDeviceIDListener {
            override fun onLoaded(deviceId: String?) {
                Jlog.i(TAG, "appMetricaDeviceID获取成功:$deviceId")
                if (deviceId != null) {
                    SpUtil.setappMetricaDeviceID(context, deviceId!!)
                } else {
                    canGetAppMetricaDeviceID = true
                }
            }

            override fun onError(reason: AppMetricaDeviceIDListener.Reason) {
                Jlog.i(TAG, "appMetricaDeviceID错误:name:" + reason.name + "  ordinal:" + reason.ordinal)
                canGetAppMetricaDeviceID = true
            }
        })
    }

    /**
     * kochava_device_id
     */
    fun kochavaDeviceId(context: Context) {
        // The ID is read synchronously from the Kochava Tracker and stored under a fixed key. Each
        // call overwrites the previous value.
        val id: String = Tracker.getDeviceId()// Obtain the Kochava uniquified device identifier
        Jlog.i(TAG, "kochavaDeviceId:" + id + "}")
        SpUtil.setStringValue(context, "23kochava_deviceid", id)
    }

    /**
     * get AppMetrica Delayed Deep Link
     */
    fun getAppMetricaDelayedLink(context: Context) {
        YandexMetrica.requestDeferredDeeplink(object : DeferredDeeplinkListener {
            override fun onDeeplinkLoaded(deeplink: String) {
                Jlog.i(TAG, "AppMetricaDelayedLink = " + deeplink)
                // An empty deferred deep link is only logged, and no screen is opened.
                if (!TextUtils.isEmpty(deeplink)) {
                    DispatcherDPLinkActivity.goIntent(context, Uri.parse(deeplink))
                }
            }

            override fun onError(error: DeferredDeeplinkListener.Error, referrer: String?) {
                Jlog.i(TAG, "Error: " + error.getDescription() + ", unparsed referrer: " + referrer)
            }

        })
    }

    /**
     * kochava 获取安装归因
     */
    fun getKochavaAttribution(context: Context) {
        // The attribution string is read synchronously. An empty string means Kochava has no
        // attribution data yet, and nothing is posted.
        val kochavaControllerAttribution: String = Tracker.getAttribution()

        Jlog.i("BaseApplication", "kochava attribution:" + kochavaControllerAttribution)
        if (kochavaControllerAttribution.length > 0) {
            try {
                // optString turns both a JSON string "false" and a boolean false into "false".
                // That value is the only one treated as unattributed. For example,
                // {"attribution":false} is just logged, while {"network":"x"} has no such field,
                // gives "", and the raw JSON is posted.
                val attribution = JSONObject(kochavaControllerAttribution).optString("attribution", "")
                if ("false" == attribution)
                    Jlog.e(TAG, "kochava 安装未归因")
                else {
                    JustRequest.APIpostKochavaData(context, kochavaControllerAttribution)
                }
            } catch (e: JSONException) {
                Jlog.e(TAG, "kochava 获取安装归因失败")
            }

        } else {
            Jlog.e(TAG, "kochava 无归因数据")
        }
    }

    /**
     * Facebook 获取匹配的Deferred Deep Link
     */
    fun getFBDeferredLink(context: Context) {
        // The handler receives null when Facebook has no deferred link for this install. In that
        // case nothing beyond the first log line happens.
        AppLinkData.fetchDeferredAppLinkData(context,
                AppLinkData.CompletionHandler { appLinkData ->
                    Jlog.i(TAG, "appLinkData:$appLinkData")
                    if (appLinkData != null) {
                        Jlog.i(TAG, "appLinkData:" + appLinkData + "\nappLinkData.targetUri:" + appLinkData!!.targetUri
                                + "\nappLinkData.argumentBundle:" + appLinkData!!.argumentBundle
                                + "\nappLinkData.refererData:" + appLinkData!!.refererData
                                + "\nappLinkData.promotionCode:" + appLinkData!!.promotionCode
                                + "\nappLinkData.ref:" + appLinkData!!.getRef())
                        if (!TextUtils.isEmpty(appLinkData!!.targetUri.toString())) {
                            DispatcherDPLinkActivity.goIntent(context, appLinkData!!.targetUri)
                        }
                    }
                })
    }

    /**
     * google adid 获取
     */
    fun getGoogleAdid(context: Context) {
        // getAdvertisingIdInfo blocks on I/O, so the emitter runs on a new thread and not on the
        // caller's thread. Anything it throws goes to onError, and it never calls onComplete, so
        // its single onNext is the only result.
        var observable = Observable.create<String> { e ->
            run {
                var id = AdvertisingIdClient.getAdvertisingIdInfo(context).id
                e.onNext(id)
            }
        }
        // Every call starts a new thread, and each result is delivered on the main thread before
        // it is written to AppRuntimeCache.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(id: String) {
                        AppRuntimeCache.getInstance().setAdId(context,id)
                        Jlog.i(TAG, "google adid:" + id)
                    }

                    override fun onError(e: Throwable) {
                        Jlog.e(TAG, "google adid错误 " + e.message, e)
                    }
                })
    }

    /**
     * 获取GP安装路径
     * GP安装路径 InstallReferrer
     * @param context
     */
    fun getGPInstallReferrer(context: Context) {
        val referrerClient: InstallReferrerClient
        // A new client is built and connected on every call. The response arrives asynchronously
        // in onInstallReferrerSetupFinished.
        referrerClient = InstallReferrerClient.newBuilder(context).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                Jlog.i(TAG, "Install Referrer  responseCode:" + responseCode)
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        Jlog.i(TAG, "installReferrer:" + referrerClient.installReferrer.installReferrer)

                        // Only the utm_content entry of the map built by
                        // DpLinkHelp.getGPInstallUtm is used. A missing or empty value skips the
                        // ad-jump request.
                        val installReferrer = DpLinkHelp.getGPInstallUtm(context, referrerClient.installReferrer.installReferrer).get("utm_content")
                        if (installReferrer != null && !TextUtils.isEmpty(installReferrer.toString())) {

                            // The server's Jump result is passed to JumpHelp.go. Error and loading
                            // callbacks are deliberately left empty, so a failed request shows
                            // nothing.
                            GetAdJumpPersenterObject.APIgetAdJump(context, installReferrer.toString(), object : GetAdJumpPersenterObject.GetAdJumpIF {
                                override fun psAPIgetAdJump(jump: Jump?) {
                                    JumpHelp.go(jump, context)
                                }

                                override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {}

                                override fun psShowLoading(apiType: String, visiable: Boolean) {}
                            })
                        }
                        // The connection is closed once the referrer has been read. The ad-jump
                        // request carries on by itself after this point.
                        referrerClient.endConnection()
                    }


                    // Each of these failure codes records its own reason string. Any other
                    // response code records no reason.
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED ->
                        DpLinkHelp.setInstallUtmError(context, "feature_not_supported")

                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE ->
                        DpLinkHelp.setInstallUtmError(context, "service_unavailable")

                }
                // This runs after every response code, including failures, so upInstallUtm is
                // always reached with whatever was recorded.
                DpLinkHelp.upInstallUtm(context)
            }

            // A disconnect is only logged, and nothing tries to reconnect.
            override fun onInstallReferrerServiceDisconnected() {
                Jlog.e(TAG, "Install Referrer 断开连接")
            }
        })
    }


}
