/*
 * Does the same job as FCMPushService for Huawei Mobile Services. Messages are logged and their
 * whole data string is passed to PushHelper, and each non-empty new token is sent through
 * DeviceTokenPresenter.
 */
package com.valrenor.shopsave.service

import android.text.TextUtils
import app.intl.PushHelper
import app.log.DebugLog
import app.shop.user.DeviceTokenPresenter
import app.shop.user.DeviceTokenView
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

class HuaWeiPushService : HmsMessageService(), DeviceTokenView {

    val deviceTokenPresenter = DeviceTokenPresenter(this,this)

    override fun onTokenSubmitted(p0: String?) {
        DebugLog.logInfo("HuaWeiPushService", "HuaWei push token提交成功")
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        // A null message stops here, after the base class has already seen it.
        message?:return
        DebugLog.logError("HuaWeiPushService", "p0.data:${message.data}" + "\n  p0.from:${message.from}")
        PushHelper.handlePushMessage(this,message.data)
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        DebugLog.logInfo("PushHelp", "HuaWei Push Token:$token")
        // The HMS token goes in the second argument and the first stays empty, mirroring the
        // argument order used by the FCM service.
        if(!token.isNullOrEmpty() && !TextUtils.isEmpty(token)) deviceTokenPresenter.updateDeviceToken("",token)
    }

    override fun onApiResult(apiType: String, isLoading: Boolean) {}

    override fun onApiError(apiType: String, code: Int, msg: String) {}


}
