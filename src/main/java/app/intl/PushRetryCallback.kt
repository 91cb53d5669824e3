/*
 * Observes the upload of stored push reports as one list. It logs the outcome, with the list size,
 * to the float-window recorder and analytics, and on success deletes the retry list that
 * PushHelper builds up in shared preferences.
 */
package app.intl

import android.content.Context
import com.valrenor.shopsave.bean.BaseData
import app.debug.FloatWindowManager
import unnamed.SharedPrefsUtil
import analytics.FirebaseAnalyticsHelper
import app.network.BaseObserver

/**
 * push补充上报数据回调
 */
class PushRetryCallback(
    private val appContext: Context,
    private val retryList: List<Map<String, Any>>
) :
    BaseObserver<String>(appContext, "system/messageCallBackByList") {
    override fun showLoading(show: Boolean) {
    }

    override fun showError(code: Int, errorMsg: String) {
        FloatWindowManager.recordInfo(
            appContext,
            "补充上报push数据失败：code:$code  errorMsg:$errorMsg  map.size：${retryList.size}",
            1,
            "PushHelp"
        )
        FirebaseAnalyticsHelper.instance.logEvent(
            appContext, "ss_push_repost_fail",
            mapOf("size" to retryList.size)
        )
    }

    override fun onSuccess(
        data: BaseData<String>,
        code: Int
    ) {
        FloatWindowManager.recordInfo(
            appContext,
            "补充上报push数据成功 map.size：${retryList.size} ",
            1,
            "PushHelp"
        )
        FirebaseAnalyticsHelper.instance.logEvent(
            appContext,
            "ss_push_repost_success",
            mapOf("size" to retryList.size)
        )


        // Only success removes the stored list; a failure leaves it in place so the same entries
        // can be sent again.
        SharedPrefsUtil.remove(appContext, "28push_retry_list")
    }
}
