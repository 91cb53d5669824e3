/*
 * Receives Firebase Cloud Messaging events as an Android service. Each incoming message is logged,
 * and its "data" entry goes to PushHelper.handlePushMessage. Each new registration token goes
 * through a DeviceTokenPresenter, which reports back to this same service through the
 * DeviceTokenView callbacks below.
 */
package com.valrenor.shopsave.service

import android.text.TextUtils
import app.intl.PushHelper
import app.log.DebugLog
import app.shop.user.DeviceTokenPresenter
import app.shop.user.DeviceTokenView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FCMPushService : FirebaseMessagingService(), DeviceTokenView {

    /**
     * The presenter receives this service in both arguments, so its results arrive at
     * onTokenSubmitted, onApiResult and onApiError here.
     */
    val deviceTokenPresenter = DeviceTokenPresenter(this,this)

    override fun onDeletedMessages() {
        DebugLog.logDebug("MyPushService", "有消息删除 onDeletedMessages")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        DebugLog.logInfo(
            "MyPushService",
            "收到自定义消息:${remoteMessage.data}"
        )
        // Only the string stored under the "data" key is forwarded, and if that key is absent the
        // call gets null.
        PushHelper.handlePushMessage(this,remoteMessage.data["data"])

        // Check if message contains a notification payload.
        val notification = remoteMessage.notification
        if (notification != null) {
            DebugLog.logDebug(
                "MyPushService",
                "收到通知消息: ${notification.body}"
            )
        }
    }

    override fun onTokenSubmitted(token: String?) {
        DebugLog.logInfo("MyPushService", "FCM push token提交成功" )
    }


    override fun onNewToken(token: String) {
        DebugLog.logInfo("MyPushService", "FCM Push Token:$token")
       // The FCM token goes in the first argument and the second is left empty, the reverse of the
       // Huawei service, so each channel reports only its own token.
       if(!TextUtils.isEmpty(token)) deviceTokenPresenter.updateDeviceToken(token,"")
    }

    override fun onApiResult(apiType: String, isLoading: Boolean) {}

    override fun onApiError(apiType: String, code: Int, msg: String) {}
}
