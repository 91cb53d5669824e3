/*
 * Tracks whether the whole app is in the foreground using the shared counters in ForegroundState.
 * onActivityStarted increments activityCount and onActivityStopped decrements it. Resume switches
 * the state to foreground, and the last stop switches it to background. The listener is called
 * only when isForeground actually changes.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.log.DebugLog

/**
 * 全局跟踪应用前台/后台状态（App级别，而非仅 Activity 内）
 */
class ForegroundTracker(
    @JvmField val listener: ForegroundState.ForegroundListener
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        val wasBackground = !ForegroundState.isForeground

        // Resume checks the count that onActivityStarted raised. For example, switching from A to
        // B: B starts (count 2), B resumes while already foreground, and A stops (count 1), so no
        // event fires.
        if (wasBackground && ForegroundState.activityCount > 0) {
            ForegroundState.isForeground = true
            listener.onForegroundChanged(true)
            DebugLog.logInfo("FrontAndBackStatusHelp", "App已经切换到前台")
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // The count is decremented before the check, so the stop of the last visible activity
        // brings it to 0 and triggers the background event.
        ForegroundState.activityCount--

        if (ForegroundState.isForeground && ForegroundState.activityCount <= 0) {
            ForegroundState.isForeground = false
            listener.onForegroundChanged(false)
            DebugLog.logInfo("FrontAndBackStatusHelp", "App已经切换到后台")
        }
    }

    // ===== 以下方法必须显式实现（不能用空默认）=====

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // 不需要操作，但必须有
    }

    override fun onActivityStarted(activity: Activity) {
        ForegroundState.activityCount++
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // 同上
    }

    override fun onActivityDestroyed(activity: Activity) {
        // 同上
    }
}
