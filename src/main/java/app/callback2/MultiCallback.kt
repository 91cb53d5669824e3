package app.callback2

import app.banner.BannerClickListener
import app.inject.DeferredValue
import app.inject.ValueProvider
import app.intl.JumpHelper
import app.log.DebugLog
import app.tasks.CompletionSource
import app.tasks.FailureListener
import app.tasks.ResultTask
import app.tasks.TaskContinuation
import app.transport.ScheduleCallback
import app.transport.runtime.TransportContext
import app.transport.sync.SyncGuard
import app.transport.upload.EventUploader
import app.update.UpdateInfo
import app.update.UpdateManager
import app.update.UpdateOptions
import app.update.tasks.SuccessListener
import com.valrenor.shopsave.activity.deal.DealMiddlePageActivity
import com.valrenor.shopsave.activity.mine.setting.SettingActivity
import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.bean.DealBannerData
import com.valrenor.shopsave.bean.DealPageHeadBean
import com.valrenor.shopsave.test.GPTestActivity
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.firebase.crashlytics.internal.common.b_2
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.internal.a_2
import java.util.Date
import java.util.Objects

class MultiCallback : BannerClickListener, SuccessListener, FailureListener, SyncGuard.CriticalSection,
    DeferredValue.Handler, ScheduleCallback, TaskContinuation {
    /**
     * Only execute() reads kind. The other overrides assume the matching constructor pairing and
     * cast without checking.
     */
    val kind: Int
    val first: Any
    val second: Any

    constructor(first: DeferredValue.Handler, second: DeferredValue.Handler) {
        kind = 5
        this.first = first
        this.second = second
    }

    constructor(appUpdateManager: UpdateManager, activity: SettingActivity) {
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


    constructor(target: CompletionSource, report: b_2) {
        kind = 6
        first = target
        second = report
    }

    constructor(target: EventUploader, transport: TransportContext) {
        kind = 3
        first = target
        second = transport
    }

    constructor(target: EventUploader, map: Map<*, *>) {
        kind = 4
        first = target
        second = map
    }


    constructor(target: a_2, date: Date) {
        kind = 7
        first = target
        second = date
    }

    override fun onSuccess(result: Any?) {
        val appUpdateManager = first as UpdateManager
        val activity = second as SettingActivity
        val info = result as UpdateInfo
        // The flow starts only when availability is 2 and an intent exists for these options.
        // 123456 is the request code returned to the activity.
        if (info.updateAvailability == 2 && info.getUpdateIntent(UpdateOptions.defaultOptions(1)) != null) {
            appUpdateManager.startUpdateFlowForResult(info, 1, activity, 123456)
            DebugLog.log(activity.TAG, "appUpdateManager:$appUpdateManager")
            Objects.requireNonNull(BaseApplication.getInstance())
        }
    }

    override fun onFailure(e: Exception) {
        val info = first as StringBuilder
        val gpTestActivity = second as GPTestActivity
        // Appends to the shared builder, so earlier text stays and the failure is added after it.
        gpTestActivity.showInfo(info.append("失败 $e"))
    }

    override fun reportItemClick(position: Int) {
        val head: DealPageHeadBean = first as DealPageHeadBean
        (second as DealMiddlePageActivity).run {
            // With null imgs the jump receives null. A position outside imgs throws.
            val bannerData: DealBannerData? = head.imgs?.get(position)
            JumpHelper.jump(bannerData?.jump, this)
        }
    }

    override fun onScheduled(e: Exception?) {
        val source = first as CompletionSource
        val report = second as b_2
        // An exception takes precedence. The report becomes the result only when there is no
        // exception.
        if (e != null) {
            source.setException(e)
        } else {
            source.setResult(report)
        }
    }

    override fun execute(): Any? {
        when (kind) {
            3 -> {
                val target = first as EventUploader
                // Returns whether the store still holds events for this context.
                return target.eventStore.hasPendingEventsFor(second as TransportContext)
            }

            else -> {
                val target = first as EventUploader
                for ((key, value) in second as Map<*, *>) {
                    target.droppedEventRecorder.recordLogEventDropped(
                        (value as Int),
                        LogEventDropped.Reason.INVALID_PAYLOD,
                        (key as String)
                    )
                }
                return null
            }
        }
    }

    override fun onFetchComplete(task: ResultTask): Any {
        val target: a_2 = first as a_2
        val date = second as Date
        // 记录最近一次拉取的状态
        if (task.isSuccessful()) {
            val metadata = target.g
            synchronized(metadata.b) {
                metadata.a.edit().putInt("last_fetch_status", -1)
                    .putLong("last_fetch_time_in_millis", date.time).apply()
            }
        } else {
            val fetchException: Exception? = task.getException()
            if (fetchException != null) {
                if (fetchException is FirebaseRemoteConfigFetchThrottledException) {
                    val metadata = target.g
                    synchronized(metadata.b) {
                        metadata.a.edit().putInt("last_fetch_status", 2).apply()
                    }
                } else {
                    val metadata = target.g
                    synchronized(metadata.b) {
                        metadata.a.edit().putInt("last_fetch_status", 1).apply()
                    }
                }
            }
        }
        // The task is returned unchanged so that the chain continues with the same result.
        return task
    }


    override fun forwardEvent(provider: ValueProvider) {
        val forward1: DeferredValue.Handler = first as DeferredValue.Handler
        val forward2: DeferredValue.Handler = second as DeferredValue.Handler
        // Both handlers get the same provider, first before second.
        forward1.forwardEvent(provider)
        forward2.forwardEvent(provider)
    }
}
