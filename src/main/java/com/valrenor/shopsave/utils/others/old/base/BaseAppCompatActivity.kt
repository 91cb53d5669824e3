/*
 * Base activity that records each instance in the shared ActivityStack, fixes the order of
 * subclass setup hooks, and offers loading-dialog, toast and keyboard helpers. onCreate is final.
 * It puts the activity at the front of the stack and relaunches the app from its launcher entry
 * when a restore happens while isAppAlive is false. It then calls initData, initView and
 * initListener, and calls onViewReady and onDataLoaded only if the activity is still live.
 * onDestroy closes any progress dialog and removes the instance from the stack. At most one
 * loading dialog is kept in progressDialog at a time.
 */
package com.valrenor.shopsave.utils.others.old.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.activity.stack.ActivityStack
import app.log.DebugLog
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.valrenor.shopsave.R

abstract class BaseAppCompatActivity : RxAppCompatActivity() {
    /**
     * This is null until showProgressDialog first runs, and each later call replaces it.
     */
    @JvmField
    var progressDialog: Dialog? = null
    open fun hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (e: IllegalArgumentException) {
            // Dismissing a dialog whose window is no longer attached throws
            // IllegalArgumentException; the exception is swallowed so teardown can continue.
            e.printStackTrace()
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        ActivityStack.getInstance().activities.let {
            // The activity is inserted at index 0, so the newest activity is first in the list.
            it.add(0, this)
            DebugLog.logInfo("AppManager", "activity stack size:${it.size}, new activity:" + this::class.java.simpleName)
        }
        var state: Bundle? = savedInstanceState
        // 检查应用是否没有存活
        if (!isAppAlive() && state != null) {
            state.clear()
            state = null

            // 重新启动应用入口并清除任务栈
            val intent = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)
            // CLEAR_TASK combined with NEW_TASK empties the existing task, so the launcher
            // activity becomes its only root.
            intent!!.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(this)
            }

            // 终止当前Activity
            finish()
        }
        // This runs before super.onCreate so a subclass can apply window settings first; the base
        // version does nothing.
        setImmersive(immersive = true)
        super.onCreate(state)

        initData()
        initView()
        initListener()

        // This guard covers the relaunch path above and any init hook that calls finish.
        if (!isFinishing && !isDestroyed) {
            onViewReady()
            onDataLoaded()
        }
    }

    open fun setImmersive(immersive: Boolean?) {
    }

    /**
     * 当前activity是否存活，如果false，将清除之前的状态重新拉起应用
     */
    abstract fun isAppAlive(): Boolean

    abstract fun initData()

    abstract fun initListener()

    abstract fun initView()

    abstract fun onViewReady()
    abstract fun onDataLoaded()

    open fun showKeyboard(view: View, isForce: Boolean) {
        // Without force, the same call is posted on a Handler for the current thread with a 200 ms
        // delay.
        if (isForce) forceShowKeyboard(view)
        else Handler().postDelayed({ forceShowKeyboard(view) }, 200L)
    }

    open fun hideKeyboard(view: View) {
        view.context.let {
            (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).
            hideSoftInputFromWindow(view.windowToken, NONE)
        }
    }

    fun forceShowKeyboard(view: View) {
        val inputMethodManager: InputMethodManager? = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.let {
            view.requestFocus()
            it.showSoftInput(view, 0)
        }
    }

    override fun onDestroy() {
        hideProgressDialog()
        super.onDestroy()
        // Removal happens after super.onDestroy, so the activity is still listed while the
        // superclass tears down.
        ActivityStack.getInstance().activities.remove(this)
        DebugLog.logDebug("AppManager", "activity stack size:${ActivityStack.getInstance().activities.size}, remove activity:" + this::class.java.simpleName)

    }

    open fun showProgressDialog(message: String, cancelable: Boolean) {
        // Any visible dialog is dismissed first, so only one loading dialog is shown.
        if (progressDialog != null && progressDialog!!.isShowing()) {
            progressDialog!!.dismiss()
        }
        progressDialog = null
        val view = LayoutInflater.from(this@BaseAppCompatActivity).inflate(R.layout.loading_dialog_layout, null, false)
        var progressBar = view.findViewById<ProgressBar>(R.id.loading)
        val messageView = view.findViewById<TextView>(R.id.message)!!
        messageView.text = message
        progressDialog = Dialog(this, R.style.loadingDialog)
        //设置自定义布局
        progressDialog!!.setContentView(view)
        // Outside touches dismiss the dialog only when cancelable is true, because
        // setCancelable(false) also blocks outside-touch cancelling.
        progressDialog!!.setCanceledOnTouchOutside(true)
        val lp: WindowManager.LayoutParams = progressDialog!!.window!!.attributes
        val screenWidth = resources.displayMetrics.widthPixels
        lp.gravity = Gravity.CENTER
        // The dialog window spans the full screen width and is centred.
        lp.width = screenWidth
        progressDialog!!.window!!.attributes = lp
        progressDialog!!.setCancelable(cancelable)
        progressDialog!!.show()
    }

    open fun showToast(message: String?) {
        try {
            // Empty or null messages are ignored, and so are calls from an activity that is
            // finishing or destroyed.
            if (TextUtils.isEmpty(message) || isDestroyed || isFinishing) {
                return
            }
            // One shared Toast from CommonApplication is reused, so a new message replaces the
            // text of a toast still showing.
            val toast = CommonApplication.toast
            if (toast == null) {
                DebugLog.logError(this::class.java.simpleName, "CommonApplicationnot initialize")
                return  //初始化中......
            }
            toast.setText(message)
            // From Android 11 (API 30) onward, setGravity has no effect on text toasts, so it is
            // only applied below that level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                toast.setGravity(Gravity.CENTER, 0, 0)
            }
            toast.setDuration(Toast.LENGTH_SHORT)
            toast.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    open fun showToastWithDuration(message: String?, duration: Int?) {
        try {
            if (TextUtils.isEmpty(message) || isDestroyed || isFinishing) {
                return
            }
            val toast = CommonApplication.toast
            if (toast == null) {
                DebugLog.logError(this::class.java.simpleName, "CommonApplicationnot initialize")
                return  //初始化中......
            }
            toast.setText(message)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                toast.setGravity(Gravity.CENTER, 0, 0)
            }
            // A null duration throws here, the catch below handles it, and no toast appears.
            toast.setDuration(duration!!)
            toast.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        const val NONE = 0

    }
}
