/*
 * Packs several small callbacks into one class. Each constructor stores a kind number and two
 * objects, and the interface method that gets called casts first and second back to the types that
 * constructor took. Kind 5 forwards a deferred value to two handlers in order. Kind 6 settles a
 * CompletionSource from a schedule result. Kinds 3 and 4 share execute: kind 3 asks the uploader's
 * event store about pending events, and kind 4 records dropped-event counts. Kind 7 records the
 * outcome of a Remote Config fetch once the task ends.
 */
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

/**
 * The kinds of [MultiCallback] that nothing in the app constructs, moved here with their lines as they
 * stood. They are R8-merged library code: Google datatransport (the uploader's pending-events check, 3,
 * and dropped-event counts, 4; the deferred-component forwarder, 5), Firebase Crashlytics (the report
 * send callback, 6) and Firebase Remote Config (the fetch-status recorder, 7, on obfuscated internals
 * such as crashlytics.internal.common.b_2 and remoteconfig.internal.a_2); the served libraries run
 * their own, so these lines can't be compiled against them. Not compiled (build/not-compiled.txt).
 */
class MultiCallbackLibraryKinds : SyncGuard.CriticalSection,
    DeferredValue.Handler, ScheduleCallback, TaskContinuation {
    /**
     * The meaning of first and second depends on kind; each constructor fixes all three values
     * together.
     */
    val kind: Int
    val first: Any
    val second: Any

    constructor(first: DeferredValue.Handler, second: DeferredValue.Handler) {
        kind = 5
        this.first = first
        this.second = second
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


    /**
     * Casts without checking kind, so only an instance built by the kind-6 constructor fits. A
     * non-null exception fails the source. Otherwise the source completes with the stored report
     * object, not with anything from the scheduler.
     */
    override fun onScheduled(e: Exception?) {
        val source = first as CompletionSource
        val report = second as b_2
        if (e != null) {
            source.setException(e)
        } else {
            source.setResult(report)
        }
    }

    /**
     * Kind 3 returns the store's answer for the stored transport context. Every other kind takes
     * the else branch, which expects second to be a Map.
     */
    override fun execute(): Any? {
        when (kind) {
            3 -> {
                val target = first as EventUploader
                return target.eventStore.hasPendingEventsFor(second as TransportContext)
            }

            else -> {
                val target = first as EventUploader
                // Each entry pairs a String key with an Int count, and each count is recorded
                // under the INVALID_PAYLOD reason. An empty map records nothing and still returns
                // null.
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

    /**
     * Success writes status -1 together with the stored date as the fetch time. A throttling
     * exception writes 2, and any other exception writes 1. A failed task with no exception writes
     * nothing. The task itself is returned unchanged.
     */
    override fun onFetchComplete(task: ResultTask): Any {
        val target: a_2 = first as a_2
        val date = second as Date
        // 记录最近一次拉取的状态
        if (task.isSuccessful()) {
            val metadata = target.g
            // Each write holds the lock on metadata.b, so two status writers cannot interleave
            // their edits.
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
        return task
    }


    /**
     * Forwards the same provider to first and then to second, so both handlers receive it in that
     * order.
     */
    override fun forwardEvent(provider: ValueProvider) {
        val forward1: DeferredValue.Handler = first as DeferredValue.Handler
        val forward2: DeferredValue.Handler = second as DeferredValue.Handler
        forward1.forwardEvent(provider)
        forward2.forwardEvent(provider)
    }
}
