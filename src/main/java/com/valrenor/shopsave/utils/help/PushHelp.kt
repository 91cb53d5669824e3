/*
 * Gets push tokens from Firebase Cloud Messaging and, on Huawei or Honor devices, from HMS, and
 * posts each one as an ETag7300Third event. Incoming push JSON becomes a system notification that
 * opens DispatcherPushActivity through a PendingIntent, and the receipt or the missing permission
 * is reported to analytics and the messageCallBack API. When a report fails, its map is stored
 * through SpUtil.setPushRetry, and APImessageCallBackByList later resends all stored maps in one
 * request. A single PushNotification instance, created on the first displayed push, is shared by
 * every later resolvePushData call.
 */
package com.valrenor.shopsave.utils.help

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valrenor.shopsave.activity.util.DispatcherPushActivity
import com.valrenor.shopsave.bean.util.PushMessageBean
import com.valrenor.shopsave.test.LogFloatUtil
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.eventbus.ETag7300Third
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.statistics.FireAnalyticsHelp
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.GsonUtils
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.push.PushNotification
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.push.HmsMessaging
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import unnamed.SpUtil

object PushHelp {

    const val TAG = "PushHelp"

    /**
     * Built from the context of the first push that gets displayed and reused afterwards, so it
     * keeps that first context.
     */
    private var mMqttPushNotification: PushNotification? = null

    /**
     * 获取设备push token
     */
    fun getInstanceId(context: Context) {
        // 获取Google FCM token
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // On failure nothing is posted; the task outcome is only logged.
                    Jlog.e(TAG, "获取设备id失败", task.exception!!)
                    return@OnCompleteListener
                }
                // Get new FCM registration token
                val token = task.result

                // 通过EventBus上报token
                if (token != null) {
                    // Event code 7300 carries the FCM token in the first string slot with an empty
                    // second slot; the Huawei path below fills the opposite slot.
                    EventBus.getDefault().post(
                        ETag7300Third(
                            7300,
                            token, ""
                        )
                    )

                    // Log
                    Jlog.i(
                        TAG, "Google FCM Push设备token:$token"
                    )
                }
            })

        // 华为/荣耀设备：关闭HMS push后获取华为token
        val lowerCaseBrand = Build.BRAND.trim().lowercase(Locale.ROOT)
        // The brand is trimmed and lowercased with Locale.ROOT, so a value such as "HUAWEI" or
        // "Honor" still matches.
        if (lowerCaseBrand == "huawei" || lowerCaseBrand == "honor") {
            // HMS push delivery is switched off, yet the HMS token is still fetched and reported
            // below.
            HmsMessaging.getInstance(context).turnOffPush()

            //调用HCM SDK的API接口异步获取token
            Observable.create(
                ObservableOnSubscribe<String> { it ->
                    val appId = AGConnectServicesConfig.fromContext(context)
                        .getString(
                            "client/app_id"
                        )
                    // getToken runs synchronously inside the create block on the new thread chosen
                    // by subscribeOn, and any exception it or AGConnectServicesConfig throws is
                    // routed by Observable.create to onError.
                    val token = HmsInstanceId.getInstance(context)
                        .getToken(appId, "HCM")
                    it.onNext(token)
                }
            )

                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: String) {
                        Jlog.i(TAG, "HuaWei Push Token:$t")
                        // An empty HMS token is logged but never posted.
                        if (!TextUtils.isEmpty(t)) {
                            EventBus.getDefault().post(
                                ETag7300Third(
                                    7300,
                                    "", t
                                )
                            )
                        }
                    }

                    // Failures to get the HMS token are only logged, so no event is posted and
                    // there is no retry.
                    override fun onError(e: Throwable) {
                        Jlog.e(TAG, "HuaWei Push Token错误 " + e.message, e)
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     * 解析收到push数据
     */
    fun resolvePushData(context: Context, dataString: String? = "") {
        // A null or empty payload, including the default argument, returns before any parsing or
        // reporting.
        if (TextUtils.isEmpty(dataString)) {
            Jlog.e(TAG, "push接收无数据")
            return
        }
        var bean: PushMessageBean?
        try {
            // A parse exception aborts the whole push after logging, so no report is sent.
            bean = GsonUtils.INSTANCE.fromJson(
                dataString,
                PushMessageBean::class.java
            )
        } catch (e: Exception) {
            Jlog.e(TAG, "json解析异常", e)
            return
        }
        if (bean == null) {
            Jlog.e(TAG, "json解析为空")
            return
        }
        //标识PUSH渠道的TF
        bean.transferField?.put("tf_push_from", "1")
        //记录push来源
        bean.transferField?.put("sourceRegionType", 33)

        //检查是否有PUSH权限
        val notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        // Both conditions must hold. For example, permission granted but visibility 1 takes the
        // else branch and reports PUSH_RECORD_3 instead of showing anything. If transferField is
        // null, the tags above were skipped, and APImessageCallBack returns without reporting.
        if (notificationsEnabled && bean.visibility != 1) {//有通知权限

            //上报收到push
            APImessageCallBack(context, bean.transferField, PUSH_RECORD_4)

            //构建跳转Intent
            val intent = Intent(context, DispatcherPushActivity::class.java).apply {
                // The raw JSON string travels with the Intent next to transferField, which already
                // carries the two push-origin tags.
                putExtra("dataString", dataString)
                putExtra("transferField", bean.transferField as Serializable?)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // pushId is the request code, so pushes with different ids get separate
            // PendingIntents. A repeated id reuses one, and FLAG_UPDATE_CURRENT replaces its
            // extras with the newest payload.
            val pendingIntent = PendingIntent.getActivity(
                context,
                bean.pushId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            //根据push等级选择通知渠道
            var channelId = ""
            // pushLevel 1 maps to notifition_1 and 3 to notifition_3; any other value, such as 2
            // or 5, falls to notifition_2.
            when (bean.pushLevel) {
                1 -> channelId = "notifition_1"
                3 -> channelId = "notifition_3"
                else -> channelId = "notifition_2"
            }

            if (mMqttPushNotification == null) {
                mMqttPushNotification = PushNotification(context)
            }
            // The bean itself is changed, so every notify call below uses the fallback title
            // ShopSave.
            if (TextUtils.isEmpty(bean.pushTitle)) {
                bean.pushTitle = "ShopSave"
            }
            // Without bigImg the notification is shown at once; otherwise it waits for Glide and
            // is shown either with the bitmap or, on failure, as text. The group key joins the
            // pushType, so pushType 2 gives msg_group_2.
            if (TextUtils.isEmpty(bean.bigImg)) {
                mMqttPushNotification!!.notify(
                    true,
                    "msg_group_" + bean.pushType,
                    bean.pushTitle,
                    bean.pushContent,
                    bean.pushId,
                    pendingIntent,
                    channelId,
                    false,
                    true
                )
            } else {
                // submit() loads the bitmap in the background with no view target, and the
                // notification is posted from the listener callbacks; both return false so Glide
                // still completes its own target normally.
                Glide.with(context)
                    .asBitmap()
                    .listener(object : RequestListener<Bitmap?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap?>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A failed image load falls back to the same text-only notification as
                            // the branch without bigImg.
                            mMqttPushNotification!!.notify(
                                true,
                                "msg_group_" + bean.pushType,
                                bean.pushTitle,
                                bean.pushContent,
                                bean.pushId,
                                pendingIntent,
                                channelId,
                                false,
                                true
                            )
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The arguments match the text-only call, plus the loaded bitmap as an
                            // extra final parameter.
                            mMqttPushNotification!!.notify(
                                true,
                                "msg_group_" + bean.pushType,
                                bean.pushTitle,
                                bean.pushContent,
                                bean.pushId,
                                pendingIntent,
                                channelId,
                                false,
                                true,
                                resource
                            )
                            return false
                        }
                    }).load(bean.bigImg).submit()
            }
        } else {
            //没有权限
            APImessageCallBack(context, bean.transferField, PUSH_RECORD_3)
            // Both flags are logged, so the log shows whether the system permission or visibility
            // blocked the push.
            Jlog.e(
                TAG,
                "无push权限--  系统通知权限:" + notificationsEnabled + "   用户权限:" + bean.visibility
            )
        }
    }

    /**
     * 上报push
     */
    fun APImessageCallBack(
        context: Context,
        transferField: JSONObject?,
        action_type: Int
    ) {
        // A null transferField means there is nothing to report.
        if (transferField == null) {
            return
        }
        val tf_push_from = transferField.getString("tf_push_from")
        // Only maps tagged by resolvePushData with tf_push_from "1" are reported; a transferField
        // from any other source lacks that tag and is only logged.
        if (!TextUtils.isEmpty(tf_push_from) && tf_push_from == "1") {
            // Every transferField entry is copied, so keys such as sourceRegionType 33 are sent
            // too. action_type, user_id, the country ISO code and device_type 1 are then added,
            // overwriting any transferField key with the same name.
            val map = mutableMapOf<String, Any?>()
            map.putAll(transferField)
            //追加参数
            map["action_type"] = action_type
            map["user_id"] = AppRuntimeCache.getInstance().getUserInfo(context).userId
            map["country"] = SpUtil.getCountry(context).isoCode2
            map["device_type"] = 1

            // The event name embeds the action, so action 4 logs ss_push_action_type_4 and later
            // ss_push_action_type_4_success or ss_push_action_type_4_fail.
            FireAnalyticsHelp.getInstance()
                .logEvent(context, "ss_push_action_type_$action_type", map)

            RetorfitTools.getInstance(context).APImessageCallBack(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(
                    context,
                    "system/messageCallBack"
                ) {
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        LogFloatUtil.setText(
                            context, "上报push数据成功：$map",
                            1, TAG
                        )
                        //埋点
                        FireAnalyticsHelp.getInstance().logEvent(
                            context,
                            "ss_push_action_type_${action_type}_success",
                            map
                        )
                    }

                    // The failure is logged on screen and in analytics, and then the full map goes
                    // to SpUtil.setPushRetry so APImessageCallBackByList can resend it later.
                    override fun onFailure(code: Int, errorMsg: String) {
                        LogFloatUtil.setText(
                            context, "上报push数据失败：$errorMsg + $map",
                            1, TAG
                        )
                        //埋点
                        FireAnalyticsHelp.getInstance().logEvent(
                            context,
                            "ss_push_action_type_${action_type}_fail",
                            map
                        )
                        //加入本地
                        SpUtil.setPushRetry(context, map)
                    }

                    override fun onProgress(isLoading: Boolean) {}
                })
        } else {
            Jlog.i(TAG, "非Push渠道的transferField不上报")
        }
    }

    /**
     * 补充上报本地缓存的push数据
     */
    fun APImessageCallBackByList(context: Context) {
        //push重新上报list
        val listMap = SpUtil.getPushRetry(context)
        // A null or empty retry list ends here with only an on-screen message and no request.
        if (listMap.isNullOrEmpty()) {
            LogFloatUtil.setText(
                context, "补充上报push数据为null",
                1, TAG
            )
            return
        }
        //埋点
        FireAnalyticsHelp.getInstance().logEvent(
            context,
            "ss_push_repost",
            mapOf("size" to listMap.size)
        )
        // All stored entries go in one request under the key list.
        RetorfitTools.getInstance(context)
            .APImessageCallBackByList(mutableMapOf("list" to listMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(
                context,
                "system/messageCallBackByList"
            ) {
                // Only success clears stored data, through clearSomeThing with key
                // 28push_retry_list; the failure callback below clears nothing, so the entries can
                // be sent again on a later call.
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    LogFloatUtil.setText(
                        context, "补充上报push数据成功 map.size：${listMap.size} ",
                        1, TAG
                    )
                    FireAnalyticsHelp.getInstance().logEvent(
                        context, "ss_push_repost_success",
                        mapOf("size" to listMap.size)
                    )
                    //清空
                    SpUtil.clearSomeThing(context, "28push_retry_list")
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    LogFloatUtil.setText(
                        context,
                        "补充上报push数据失败：code:$code  errorMsg:$errorMsg  map.size：${listMap.size}",
                        1, TAG
                    )
                    FireAnalyticsHelp.getInstance().logEvent(
                        context, "ss_push_repost_fail",
                        mapOf("size" to listMap.size)
                    )
                }

                override fun onProgress(isLoading: Boolean) {}
            })
    }

    /**
     * 上报push回调
     */
    interface PushMessageCallBack {
        fun apiEnd(isOk: Boolean, transferField: JSONObject?)
    }

    /**
     * 无通知权限
     */
    public const val PUSH_RECORD_3 = 3

    /**
     * 收到push
     */
    public const val PUSH_RECORD_4 = 4

    public const val PUSH_RECORD_5 = 5

    public const val PUSH_RECORD_6 = 6

    public const val PUSH_RECORD_7 = 7
}
