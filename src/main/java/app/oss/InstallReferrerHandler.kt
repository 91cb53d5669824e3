/*
 * Handles the Play Install Referrer result once the client's setup finishes. On OK it splits the
 * referrer into UTM fields, stamps them with the current time and saves them through
 * AppRuntimeCache. If a utm_content value is present, it then asks the server for the matching ad
 * jump and lets DeeplinkJumpListener perform it. When the feature is unsupported or the service is
 * unavailable, a placeholder source is saved only if no utm_source is stored yet. Every response
 * code, handled or not, ends in DeepLinkHelper.recordFirstOpen.
 */
package app.oss

import android.content.Context
import android.text.TextUtils
import app.common.CommonUtils
import app.config.AppRuntimeCache
import app.intl.JumpHelper
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import app.presenter2.AdJumpCallback
import app.presenter2.AdJumpPresenter
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.valrenor.shopsave.bean.Jump
import deeplink.DeepLinkHelper
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

class InstallReferrerHandler(private val client: InstallReferrerClient, private val context: Context) : InstallReferrerStateListener {
    override fun onInstallReferrerServiceDisconnected() {
        // A disconnect is only logged, and no reconnect is attempted here.
        DebugLog.logError("ThirdDataObtain", "Install Referrer 断开连接")
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        DebugLog.logInfo("ThirdDataObtain", "Install Referrer  responseCode:$responseCode")
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                DebugLog.logInfo(
                    "ThirdDataObtain",
                    "installReferrer:" + client.installReferrer.installReferrer
                )
                //获取到安装来源参数
                val installReferrer: String = client.installReferrer.installReferrer
                val mutableMap = mutableMapOf<String,String>()
                // Pairs are split on '&' and matched by substring, checking the keys in the order
                // source, medium, campaign, term, content. For example,
                // "utm_source=google&utm_medium=cpc" gives utm_source "google" and utm_medium
                // "cpc". Pairs without a UTM key are ignored, and a repeated key keeps its last
                // value.
                for (paramStr in installReferrer.split("&")) {
                    if (paramStr.contains("utm_source")) {
                        // Dropping the key length plus one removes the key and its '=' sign; for
                        // utm_source that is 10 + 1 = 11 characters. The value is kept exactly as
                        // sent, with no URL decoding.
                        val value = paramStr.drop("utm_source".length + 1)
                        mutableMap["utm_source"] = value
                    }else if (paramStr.contains("utm_medium")) {
                        val value = paramStr.drop("utm_medium".length + 1)
                        mutableMap["utm_medium"] = value
                    }else if (paramStr.contains("utm_campaign")) {
                        val value = paramStr.drop("utm_campaign".length + 1)
                        mutableMap["utm_campaign"] = value
                    }else if (paramStr.contains("utm_term")) {
                        val value = paramStr.drop("utm_term".length + 1)
                        mutableMap["utm_term"] = value
                    }else if (paramStr.contains("utm_content")) {
                        val value = paramStr.drop("utm_content".length + 1)
                        mutableMap["utm_content"] = value
                    }
                }

                //时间
                val dateHelper = XFormatTimeUtil()
                // The storage time is added after parsing, so it is saved even when the referrer
                // held no UTM pairs.
                val nowTime = dateHelper.nowTime3
                mutableMap["utm_storage_time"] = nowTime

                // The UTM data is saved before the ad-jump request, so storing it does not depend
                // on that request succeeding.
                AppRuntimeCache.getInstance().saveUtmParams(context,mutableMap)

                //请求utm_content 触发的广告跳转
                mutableMap["utm_content"]?.let {
                    if (!TextUtils.isEmpty(it.toString())) {
                        ApiServiceFactory.getService(context)
                            .getJumpTarget(
                                CommonUtils.appendQueryParams(
                                    context,
                                    "adJump/getAdJump",
                                    mutableMapOf("code"  to it.toString())
                                )
                            ).compose(LifecycleBinder(context)).subscribe(
                            AdJumpCallback(DeeplinkJumpListener(context),context)
                        )
                    }
                }

                client.endConnection()
            }
            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED ->{
                val utmParams = AppRuntimeCache.getInstance().utmParams
                // A placeholder never overwrites stored data that already has a utm_source, so any
                // UTM data saved earlier is kept.
                if (utmParams.isNullOrEmpty()||utmParams["utm_source"]==null) {
                    // Empty strings keep all five UTM keys present, with only the source value
                    // showing why no referrer was read.
                    val mutableMap = mutableMapOf<String, String>(
                        "utm_source" to "feature_not_supported",
                        "utm_medium" to "",
                        "utm_campaign" to "",
                        "utm_term" to "",
                        "utm_content" to ""
                    )
                    //时间
                    val dateHelper = XFormatTimeUtil()
                    val nowTime = dateHelper.nowTime3
                    mutableMap["utm_storage_time"] = nowTime

                    AppRuntimeCache.getInstance().saveUtmParams(context, mutableMap)
                }
            }
            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE ->{
                val utmParams = AppRuntimeCache.getInstance().utmParams
                // This uses the same guard and layout as the unsupported case and differs only in
                // the source value.
                if (utmParams.isNullOrEmpty()||utmParams["utm_source"]==null) {
                    val mutableMap = mutableMapOf<String, String>(
                        "utm_source" to "service_unavailable",
                        "utm_medium" to "",
                        "utm_campaign" to "",
                        "utm_term" to "",
                        "utm_content" to ""
                    )
                    //时间
                    val dateHelper = XFormatTimeUtil()
                    val nowTime = dateHelper.nowTime3
                    mutableMap["utm_storage_time"] = nowTime
                    AppRuntimeCache.getInstance().saveUtmParams(context, mutableMap)
                }
            }
        }

        DeepLinkHelper.recordFirstOpen(context)
    }

    /**
     * 后台配置广告跳转
     * @property context Context
     */
    class DeeplinkJumpListener(private val context: Context) : AdJumpPresenter {
        /**
         * Errors and loading states of the ad-jump request are ignored, so a failed lookup shows
         * nothing in the UI.
         */
        override fun onRequestError(apiType: String, code: Int, errorMsg: String) {

        }

        override fun onRequestLoading(apiType: String, isLoading: Boolean) {

        }

        override fun onAdJumpResult(jump: Jump) {
            JumpHelper.jump(jump, context)
        }
    }
}
