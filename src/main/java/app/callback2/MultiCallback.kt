/*
 * Bundles three unrelated callbacks in one class: a Play in-app update success handler for
 * SettingActivity, a failure handler that reports to GPTestActivity, and a banner click handler
 * for DealMiddlePageActivity. Each constructor stores its two arguments in first and second, and
 * each override casts them back to the types that one constructor takes. An instance must
 * therefore only be registered for the callback matching its constructor, or the cast throws
 * ClassCastException.
 */
package app.callback2

import app.banner.BannerClickListener
import app.intl.JumpHelper
import app.log.DebugLog
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.valrenor.shopsave.activity.deal.DealMiddlePageActivity
import com.valrenor.shopsave.activity.mine.setting.SettingActivity
import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.bean.DealBannerData
import com.valrenor.shopsave.bean.DealPageHeadBean
import com.valrenor.shopsave.test.GPTestActivity
import java.util.Date
import java.util.Objects

class MultiCallback : BannerClickListener, OnSuccessListener<AppUpdateInfo>, OnFailureListener {
    /**
     * No override reads kind. Each assumes the matching constructor pairing and
     * cast without checking.
     */
    val kind: Int
    /**
     * Hold the constructor arguments as Any; their real types are fixed only by which constructor
     * ran.
     */
    val first: Any
    val second: Any

    constructor(appUpdateManager: AppUpdateManager, activity: SettingActivity) {
        kind = 1
        first = appUpdateManager
        second = activity
    }

    constructor(info: StringBuilder, activity: GPTestActivity) {
        kind = 2
        first = info
        second = activity
    }


    constructor(target: DealPageHeadBean, activity: DealMiddlePageActivity) {
        kind = 0
        first = target
        second = activity
    }

    override fun onSuccess(result: AppUpdateInfo) {
        val appUpdateManager = first as AppUpdateManager
        val activity = second as SettingActivity
        // Starts the update flow only when both checks on result pass; 123456 is the request code
        // the activity's result callback will receive.
        if (result.updateAvailability() == 2 && result.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
            appUpdateManager.startUpdateFlowForResult(result, 1, activity, 123456)
            DebugLog.logDebug(activity.logTag, "appUpdateManager:$appUpdateManager")
            // Throws NullPointerException if BaseApplication.INSTANCE is null at this point.
            Objects.requireNonNull(BaseApplication.INSTANCE)
        }
    }

    override fun onFailure(e: Exception) {
        val info = first as StringBuilder
        val gpTestActivity = second as GPTestActivity
        gpTestActivity.showInfo(info.append("失败 $e"))
    }

    override fun reportItemClick(position: Int) {
        val head: DealPageHeadBean = first as DealPageHeadBean
        (second as DealMiddlePageActivity).run {
            // A null imgs list gives a null banner, and the resulting null jump data is still
            // passed to JumpHelper.
            val bannerData: DealBannerData? = head.imgs?.get(position)
            JumpHelper.jump(bannerData?.jump, this)
        }
    }
}
