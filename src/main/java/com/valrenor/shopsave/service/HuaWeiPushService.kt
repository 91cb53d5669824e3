package com.valrenor.shopsave.service

import android.text.TextUtils
import app.intl.PushHelper
import app.log.DebugLog
import app.shop.user.DeviceTokenPresenter
import app.shop.user.DeviceTokenView
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

class HuaWeiPushService : HmsMessageService(), DeviceTokenView {

    val pushHelper = DeviceTokenPresenter(this,this)

    override fun onTokenSubmitted(p0: String?) {
        DebugLog.logInfo("HuaWeiPushService", "HuaWei push token提交成功")
    }

    override fun onMessageReceived(p0: RemoteMessage?) {
        super.onMessageReceived(p0)
        // The superclass still sees a null message. Only the logging and handling below are
        // skipped.
        p0?:return
        DebugLog.logError("HuaWeiPushService", "p0.data:${p0.data}" + "\n  p0.from:${p0.from}")
        // The whole data string is forwarded here. FCM forwards only its "data" key.
        PushHelper.handlePushMessage(this,p0.data)
    }

    override fun onNewToken(p0: String?) {
        super.onNewToken(p0)
        DebugLog.logInfo("PushHelp", "HuaWei Push Token:$p0")
        // The HMS token fills the second argument and leaves the first empty, the reverse of FCM.
        // Null or empty tokens are never submitted.
        if(!p0.isNullOrEmpty() && !TextUtils.isEmpty(p0)) pushHelper.updateDeviceToken("",p0)
    }

    override fun onApiResult(apiType: String, success: Boolean) {}

    override fun onApiError(apiType: String, code: Int, msg: String) {}


}
