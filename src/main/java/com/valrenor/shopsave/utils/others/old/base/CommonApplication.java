/*
 * Stores the application Context and one shared Toast in static fields, then passes start-up work
 * to subclasses in two stages. onBaseInit runs in every process the app starts. onMainProcessStart
 * runs only after the current process is found to carry the package name, so main-process-only
 * setup belongs there.
 */
package com.valrenor.shopsave.utils.others.old.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import java.util.List;

public abstract class  CommonApplication extends Application {

    public static Context appContext;
    public static Toast toast;

    /**
     * The Toast is only created here and kept for later showing, so the lint check for an unshown
     * Toast is suppressed.
     */
    @SuppressLint("ShowToast")
    @Override
    public void onCreate() {
        super.onCreate();

        // 获取全局Context
        appContext = getApplicationContext();

        // 初始化回调，子类可重写
        onBaseInit();

        // If the process list is null or has no entry for this pid, the name keeps this initial
        // value, which cannot equal a package name, so the Toast and onMainProcessStart are
        // skipped.
        String curProcessName = "";
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();

        if (appProcessInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
                if (appProcess.pid == android.os.Process.myPid()) {
                    curProcessName = appProcess.processName;
                    break;
                }
            }
        }

        // 获取包名
        String packageName = getPackageName();

        if (packageName.equals(curProcessName)) {
            // 初始化 Toast
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

            // Text toasts ignore setGravity from API level 30, so centring is only requested below
            // that level.
            if (Build.VERSION.SDK_INT < 30) {
                // 设置居中
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            onMainProcessStart();
        }
    }

    public void onBaseInit() {
    }
    public abstract void onMainProcessStart();
}
