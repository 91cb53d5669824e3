/*
 * Keeps process-wide lists of live activities and services so the app can inspect the activity
 * stack, finish groups of screens or shut everything down. Activities are inserted at the front,
 * so that list runs newest first, while services are appended in call order. Entries leave the
 * lists only through the remove and terminate methods, and the lists have no locking of their own;
 * only instance() is synchronized.
 */
package com.valrenor.shopsave.utils.others

import android.app.Activity
import android.app.Service

import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.utils.Jlog

class AppManager {

    companion object {
        /**
         * Volatile plus the second null check inside synchronized make instance() create exactly
         * one AppManager even when two threads call it for the first time together.
         */
        @Volatile
        private var sInstance: AppManager? = null
        fun instance(): AppManager {
            if (sInstance == null) {
                synchronized(this) {
                    if (sInstance == null) sInstance = AppManager()
                }
            }
            return sInstance!!
        }

        private const val TAG = "AppManager"
    }


    private val mActivityList: MutableList<Activity> = ArrayList()

    private val mServiceList: MutableList<Service> = ArrayList<Service>()

    // 添加activity
    fun addActivity(activity: Activity) {
        // Index 0 keeps the newest activity first; adding A then B gives [B, A].
        mActivityList.add(0, activity)
        Jlog.i(TAG, "activity stack size:" + mActivityList.size + ", new activity:" + activity.javaClass.simpleName)

    }


    // 移除activity
    fun removeActivity(activity: Activity) {
        mActivityList.remove(activity)
        Jlog.d(
            TAG,
            "activity stack size:" + getActivityStackCount() + ", remove activity:" + activity.javaClass.simpleName
        )
    }

    // 获取最新创建的activity
    fun getFirstActivity(): Activity? {
        // With an empty list this returns null.
        return mActivityList.firstOrNull()
    }

    // 是否有重复的activity
    fun hasRepeatActivity(cl: Class<*>): Boolean {
        for (act in mActivityList) {
            if (act.javaClass.name == cl.name) {
                Jlog.e(TAG, "有重复activity" + cl.name)
                return true
            }
        }
        return false
    }

    /**
     * Compares the activity at starIndex (0 is the newest) with cl by class name; starIndex must
     * lie within the stack count or the list access throws.
     */
    fun getFirstActivityHasRepeat(cl: Class<*>,starIndex:Int = 0): Boolean {
        return mActivityList[starIndex].javaClass.name == cl.name
    }


    // 获取activity栈中的实例的个数
    fun getActivityStackCount(): Int {
        return mActivityList.size
    }

    // 结束除MainActivity外的所有activity
    fun clearAllBesidesmain() {
        // Finished activities stay in the list until removeActivity is called for them.
        for (act in mActivityList) {
            if (act.javaClass.name != MainActivity::class.java.name)
                act.finish()
        }
    }

    // 结束所有的activity
    private fun terminateAllActivity() {
        for (act in mActivityList) act.finish()
        mActivityList.clear()
    }

    // 结束第一个activity
    fun finishFirstActivity() {
        // With fewer than two activities nothing is finished, so the only screen is never closed
        // this way.
        if (getActivityStackCount() < 2) return
        mActivityList[0].finish()
    }

    // 添加Service
    fun addService(service: Service) {
        mServiceList.add(service)
    }

    fun getServiceStackCount(): Int {
        return mServiceList.size
    }

    // 结束所有的service
    fun terminateAllService() {
        for (service in mServiceList) service.stopSelf()
        mServiceList.clear()
    }

    // 移除Service
    fun removeService(service: Service) {
        mServiceList.remove(service)
    }

    // 退出应用程序
    fun exit(terminateJvm: Boolean) {
        terminateAllActivity()
        terminateAllService()
        if (terminateJvm) {

            // shutdown Jvm
            System.exit(0)
            // Reached only if System.exit returns, so this path ends in an exception instead of
            // continuing.
            throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
        }
    }


}
