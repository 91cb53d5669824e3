/*
 * Handles incoming push payloads. handlePushMessage parses the JSON into a PushMessageBean and
 * tags its transferField map as push-sourced. It then posts a system notification, with an
 * optional big image loaded by Glide, or skips it when notifications are off or visibility is 1.
 * In both branches it first calls reportPushData, which sends the tagged map to the message
 * callback endpoint with action type 4 or 3 and logs an analytics event for the attempt and its
 * outcome. Failed reports are prepended to a JSON list stored in shared preferences, which
 * PushRetryCallback removes after its list upload succeeds.
 */
package app.intl

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valrenor.shopsave.activity.util.DispatcherPushActivity
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.util.PushMessageBean
import notification.NotificationHelper
import app.debug.FloatWindowManager
import app.log.DebugLog
import unnamed.SharedPrefsUtil
import app.config.AppRuntimeCache
import analytics.FirebaseAnalyticsHelper
import app.network.ApiServiceFactory
import app.network.BaseObserver
import app.network.GsonProvider
import app.network.LifecycleBinder
import com.valrenor.shopsave.utils.help.getImageUrl

/**
 * Push服务帮助类
 */
object PushHelper {
    /**
     * 上报Push数据
     * @param context 上下文
     * @param message 包含transferField数据的Push数据
     * @param type 行为类型：3无通知权限   4有通知权限
     */
    @JvmStatic
    fun reportPushData(context: Context, message: JSONObject?, type: Int) {
        // A null message sends nothing and logs nothing.
        message ?: return
        val tfPushFrom = message.getString("tf_push_from")
        // Only maps tagged tf_push_from = "1" are reported. handlePushMessage adds that tag, so
        // maps from other sources fall through to the info log below.
        if (!TextUtils.isEmpty(tfPushFrom)&&tfPushFrom == "1") {
            // Every transferField entry is copied first, so the four required keys written after
            // it override any same-named entries from the payload.
            val map = mutableMapOf<String, Any>()
            //放入transferField参数
            map.putAll(message)
            //放入必传参数
            map["action_type"] = type
            map["user_id"] = AppRuntimeCache.getInstance().getUserInfo(context).userId
            map["country"] = SharedPrefsUtil.getCountry(context).isoCode2
            map["device_type"] = 1
            // One analytics event is logged per attempt before the network call, named with the
            // action type, e.g. ss_push_action_type_4; the callback below adds a _success or _fail
            // variant.
            FirebaseAnalyticsHelper.instance.logEvent(context, "ss_push_action_type_$type", map)
            //绑定生命周期后订阅上报结果
            ApiServiceFactory.getService(context).postMessageCallBack(map)
                .compose(LifecycleBinder(context))
                .subscribe(object : BaseObserver<String>(context, "system/messageCallBack") {
                    // Left empty: this background report has no loading indicator.
                    override fun showLoading(show: Boolean) {
                    }
                    // On failure the report is kept for a later resend instead of being dropped.
                    override fun showError(code: Int, errorMsg: String) {
                        FloatWindowManager.recordInfo(
                            context,
                            "上报push数据失败：$errorMsg + $map",
                            1,
                            "PushHelp"
                        )
                        FirebaseAnalyticsHelper.instance
                            .logEvent(context, "ss_push_action_type_${type}_fail", map)
                        //失败还是要保存
                        if (map.isNotEmpty()) {
                            // The list is rebuilt on every failure with the newest entry first,
                            // then the stored ones. With 5 stored entries, the result holds 6, and
                            // this map is at index 0.
                            val tempList = arrayListOf<Map<String, Any>>()
                            val tempPushList =
                                SharedPrefsUtil.getPushRetryList(context)
                            if (tempPushList == null) {
                                tempList.add(map)
                            } else {
                                // The stored list is capped. Once it holds 2000 or more entries,
                                // the new report is discarded and the old list is written back
                                // unchanged.
                                if (tempPushList.size < 2000) {
                                    tempList.add(map)
                                    tempList.addAll(tempPushList)
                                } else {
                                    tempList.addAll(tempPushList)
                                }
                            }
                            // The whole list is re-serialized with Gson and overwrites the
                            // previous value under 28push_retry_list, the same key
                            // PushRetryCallback removes on success.
                            val mapListJson =
                                GsonProvider.INSTANCE.toJson(tempList)
                            SharedPrefsUtil.put(
                                context,
                                "28push_retry_list",
                                mapListJson
                            )
                        }
                    }
                    // Success only logs; the stored retry list is not touched here.
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        FloatWindowManager.recordInfo(
                            context,
                            "上报push数据成功：$map",
                            1,
                            "PushHelp"
                        )
                        FirebaseAnalyticsHelper.instance
                            .logEvent(context, "ss_push_action_type_${type}_success", map)
                    }
            })
        } else {
            DebugLog.logInfo("PushHelp", "非Push渠道的transferField不上报")
        }
    }

    /**
     * push处理
     * @param context 上下文
     * @param data Push推送的数据
     */
    @JvmStatic
    fun handlePushMessage(context: Context, data: String?) {
        // Null or empty payloads are rejected before parsing, with no report sent.
        if (TextUtils.isEmpty(data)) {
            DebugLog.logError("PushHelp", "push接收无数据")
            return
        }
        val message: PushMessageBean?
        try {
            // Malformed JSON is caught and logged, and the push is dropped without any report.
            message = GsonProvider.INSTANCE.fromJson(data, PushMessageBean::class.java)
        } catch (e: Exception) {
            if (DebugLog.loggingEnabled) Log.e("PushHelp", "json解析异常", e)
            return
        }
        // Gson returns null for a JSON null input without throwing, so this case is checked
        // separately from the exception.
        if (message == null) {
            DebugLog.logError("PushHelp","json解析为空")
            return
        }
        //添加Push埋点字段
        message.transferField?.put("tf_push_from", "1")
        // Like the line above, this is skipped when transferField is null. In that case
        // reportPushData returns at once and nothing is reported.
        message.transferField?.put("sourceRegionType", 33)
        //比较系统通知权限
        val mNotificationPermissionChecker = NotificationManagerCompat.from(context)
        // areNotificationsEnabled reflects the system setting for this app; the payload's own
        // visibility flag can still suppress the notification below.
        val isSystemPermission = mNotificationPermissionChecker.areNotificationsEnabled()//系统通知权限
        //isPermission=true && visibility!=1就弹窗
        if (isSystemPermission && message.visibility != 1) {
            //弹窗上报
            reportPushData(context, message.transferField, 4)
            // Tapping the notification opens DispatcherPushActivity with the raw JSON and the
            // tagged map; CLEAR_TOP closes any activities above an existing instance of it.
            val intent = Intent(context, DispatcherPushActivity::class.java)
            intent.putExtra("dataString", data)
            intent.putExtra("transferField", message.transferField)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // pushId is the request code, so pushes with distinct ids get distinct PendingIntents.
            // A repeated id reuses the same PendingIntent, and FLAG_UPDATE_CURRENT replaces its
            // extras with this push's data.
            val pendingIntent = PendingIntent.getActivity(
                context,
                message.pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )

            // pushLevel picks the notification channel. Levels 1 to 3 each have their own channel,
            // and any other value, such as 0 or 5, falls back to the level-2 channel.
            val channelId = when(message.pushLevel) {
                1 -> {
                    "notifition_1"
                }
                2 -> {
                    "notifition_2"
                }
                3 -> {
                    "notifition_3"
                }
                else -> {
                    "notifition_2"
                }
            }
            val notificationHelper = NotificationHelper(context)
            // A missing title is replaced with a default on the bean itself, so both send paths,
            // including the later Glide callbacks, use the same title.
            if (TextUtils.isEmpty(message.pushTitle)) message.pushTitle = "ShopApp"
            // Without a big image the notification is sent at once. Otherwise it is sent only when
            // the Glide load started by submit() finishes, with or without the bitmap.
            if (TextUtils.isEmpty(message.bigImg)) {
                notificationHelper.sendNotification(
                    true,
                    "msg_group_${message.pushType}",
                    message.pushTitle, message.pushContent,
                    message.pushId, pendingIntent, channelId, false, true
                )
            } else {
                //以Bitmap形式加载大图
                Glide.with(context).asBitmap()
                    .listener(object : RequestListener<Bitmap> {
                        // The loaded bitmap is passed as the extra last argument to
                        // sendNotification; the other arguments match the text-only path.
                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            notificationHelper.sendNotification(
                                true,
                                "msg_group_${message.pushType}",
                                message.pushTitle, message.pushContent,
                                message.pushId, pendingIntent, channelId, false, true,
                                resource
                            )
                            // Returning false leaves Glide's normal handling of the result in
                            // place.
                            return false
                        }

                        // This uses the same arguments as the text-only path, so the push is still
                        // shown when the image URL cannot be loaded.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            //加载失败，发送无bitmap通知
                            notificationHelper.sendNotification(
                                true, "msg_group_${message.pushType}",
                                message.pushTitle, message.pushContent,
                                message.pushId, pendingIntent, channelId, false, true
                            )
                            return false
                        }
                    }).load(getImageUrl(message.bigImg, context)).submit()
            }
        } else {
            //无权限上报
            reportPushData(context, message.transferField, 3)
            // This branch covers both causes, system permission off or visibility equal to 1; the
            // log prints both values to tell them apart.
            DebugLog.logError("PushHelp", "无push权限--  系统通知权限:$isSystemPermission   用户权限:${message.visibility}")
        }
    }
}
