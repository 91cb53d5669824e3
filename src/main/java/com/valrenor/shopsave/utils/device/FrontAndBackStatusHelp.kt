/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped, and reports each switch to a single listener. setLifecycleCallbacks must be called with
 * the Application before isForeground means anything. It registers callbacks that share
 * activityCount and mLastStatus with isForeground.
 */
package com.valrenor.shopsave.utils.device

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.valrenor.shopsave.utils.Jlog

/**
 * 整个app的前台后台状态工具类，只有缓存了Application后才能使用
 */
object FrontAndBackStatusHelp {
    private val TAG = "FrontAndBackStatusHelp"
    private var application: Application? = null
    internal var activityCount = 0
    /**
     * This starts as true, so no foreground event fires at first launch. Only an earlier switch to
     * the background lets the resume check report true.
     */
    internal var mLastStatus = true

    fun setLifecycleCallbacks(
        application: Application,
        listener: OnFrontAndBackChangeListener
    ) {
        this.application = application
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                ++activityCount
            }

            // The return to the foreground is reported on resume, once the count is above zero.
            // For example, the count goes from 0 to 1 on start, then resume sees mLastStatus false
            // and reports true.
            override fun onActivityResumed(activity: Activity) {
                if (!mLastStatus && isForeground()) {
                    mLastStatus = true
                    listener.onChanged(true)
                    Jlog.i(TAG, "App已经切换到前台")
                }
            }

            override fun onActivityPaused(activity: Activity) {
            }

            // When one activity opens another, the new one starts before the old one stops. The
            // count therefore stays above zero and no background event fires.
            override fun onActivityStopped(activity: Activity) {
                --activityCount
                if (mLastStatus && !isForeground()) {
                    mLastStatus = false
                    listener.onChanged(false)
                    Jlog.i(TAG, "App已经切换到后台")
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    fun isForeground(): Boolean {
        return activityCount > 0
    }

    interface OnFrontAndBackChangeListener {
        fun onChanged(isForeground: Boolean)
    }
}
