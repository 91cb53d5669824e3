/*
 * Turns a push notification payload into a navigation jump, then closes. initListener parses the
 * JSON in the dataString extra into a PushMessageBean. It hands the bean's jump to JumpHelper,
 * together with an exposure bean that carries transferData.
 */
package com.valrenor.shopsave.activity.util

import android.util.Log
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.bean.util.PushMessageBean
import app.intl.JumpHelper
import app.log.DebugLog
import app.network.GsonProvider
import com.valrenor.shopsave.ACTIVITY_NEED_NOT_CHECK_CLIPBOARD
import com.valrenor.shopsave.ACTIVITY_NEED_NOT_UP_PUSH_DATA

class DispatcherPushActivity : BaseActivity() {

    override fun onViewReady() {
    }

    override fun initListener() {
        val data = intent.getStringExtra("dataString")
        // A malformed payload throws inside this block. So does a missing one, because fromJson
        // returns null for it. Either way the error is logged when logging is enabled and the
        // screen closes.
        try {
            val pushBean = GsonProvider.INSTANCE.fromJson(data, PushMessageBean::class.java)
            JumpHelper.jump(
                jump = pushBean.jump,
                context = this,
                exposureBean = ExposureBean().apply { pushDara = transferData }
            )
        } catch (e: Exception) {
            val msg = "Push分发出错,data:$data ;"
            if (DebugLog.loggingEnabled) {
                Log.e(logTag, msg, e)
            }
            finish()
        }
        finish()
    }

    override fun onDataLoaded() {
    }

    override fun initData() {
    }

    override fun checkLoginState(flag: Int) {
        // Ignores the flag passed in and always forwards the bitwise or of both constants to the
        // base class.
        super.checkLoginState(ACTIVITY_NEED_NOT_UP_PUSH_DATA or ACTIVITY_NEED_NOT_CHECK_CLIPBOARD)
    }
}
